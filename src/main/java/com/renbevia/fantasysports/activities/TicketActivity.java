/*
 * Hosts the ticket screens in one container, starting with a TicketListFragment and stacking
 * further fragments pushed through pushFragment onto the back stack. The activity registers itself
 * with ViewController and forwards every change of search text to it. The ViewUpdater and
 * FilterListsFragment callbacks let other code change the toolbar title, pop the top fragment and
 * raise success or error dialogs. The search item starts hidden each time the menu is built and is
 * shown or hidden through changeSearchViewVisibility.
 */
package com.renbevia.fantasysports.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.entities.createdContest.SimpleObject;
import com.renbevia.fantasysports.fragments.FilterListsFragment;
import com.renbevia.fantasysports.fragments.tickets.TicketListFragment;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.rey.material.app.ToolbarManager;

import java.util.List;

public class TicketActivity extends AppCompatActivity implements ViewUpdater, FilterListsFragment.OnFragmentInteractionListener, SearchView.OnQueryTextListener {

    public static final String IS_FROM_PITCH = "is_from_pitch";
    private Toolbar mToolbar;
    /**
     * Null until onCreateOptionsMenu runs; every use checks for that.
     */
    private MenuItem mSearchItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        initToolbar();
        ViewController.getViewController().setActivity(this);
        // Only a first start adds the list; after recreation the fragments the framework restores
        // are kept.
        if (savedInstanceState == null) pushFragment(new TicketListFragment(), false);
    }

    /**
     * add fragment in container view, either on the back stack or replacing the current one
     *
     * @param fragment fragment
     * @param isPush   true to add it on the back stack
     */
    public void pushFragment(Fragment fragment, boolean isPush) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (isPush) {
            ft.add(R.id.container, fragment);
            ft.addToBackStack(fragment.getClass().getName());
        } else {
            ft.replace(R.id.container, fragment);
        }
        ft.commit();
    }


    @Override
    public void onBackPressed() {
        // With an empty back stack, back closes the activity; otherwise any open search is
        // collapsed, the top pushed fragment is popped, and notifyViewUpdate is called.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // An open search gives the toolbar's title back before the fragment goes.
                if (mSearchItem != null) mSearchItem.collapseActionView();
                getSupportFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
            notifyViewUpdate();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_with_only_search, menu);
        mSearchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) mSearchItem.getActionView();
        // Keeps the keyboard out of full-screen extract mode and turns off typing suggestions.
        searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        searchView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        searchView.setOnQueryTextListener(this);
        // The search item starts hidden, so changeSearchViewVisibility(true) is needed to show it.
        changeSearchViewVisibility(false);
        return true;
    }

    public void changeSearchViewVisibility(boolean visibility) {
        // Before the menu exists there is no item, and the call does nothing.
        if (mSearchItem != null) {
            mSearchItem.setVisible(visibility);
        }
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        setSupportActionBar(mToolbar);
        changeToolbarTitle(getResources().getString(R.string.ticket));
        final ToolbarManager mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        // No drawer is passed, so the navigation icon only drives back handling.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, null) {
            @Override
            public void onNavigationClick() {
                // The arrow goes through onBackPressed, so it pops stacked fragments the same way
                // the back key does.
                onBackPressed();
            }

            @Override
            public boolean isBackState() {
                return super.isBackState() || mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }
        });
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
    }

    @Override
    public void changeToolbarTitle(String title) {
        TextView appbarTitle = (TextView) mToolbar.findViewById(R.id.title);
        appbarTitle.setText(title);
    }

    @Override
    public void popFragment(boolean isOpenList) {
        FragmentManager fm;
        int lastPosition;
        fm = getSupportFragmentManager();
        lastPosition = fm.getBackStackEntryCount() - 1;
        if (lastPosition >= 0) {
            Fragment fragment = fm.findFragmentById(R.id.container);
            fm.beginTransaction().remove(fragment).commit();
            fm.popBackStackImmediate();
        } else {
            finish();
        }
    }

    @Override
    public void performAction(int requestCode, String body) {

    }

    @Override
    public Context getContext() {
        return null;
    }


    @Override
    public void notifyViewUpdate() {

    }

    @Override
    public void showToast(final String text) {
        // Both dialogs are raised on the UI thread, so these methods can be called from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showSuccessDialog(getSupportFragmentManager(), text, true, false);
            }
        });
    }

    @Override
    public void showError(final String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showErrorDialog(getSupportFragmentManager(), errorMessage, false);
            }
        });

    }

    @Override
    public void updateList(List<SimpleObject> items, int last) {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra because the search already follows each change of text.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every change of text, including an empty string, goes to ViewController for the ticket
        // search; returning false leaves the SearchView's default handling in place.
        ViewController.getViewController().ticketFragmentSearch(newText);
        return false;
    }
}
