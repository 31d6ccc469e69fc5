/*
 * Hosts the rules help screens in one container: a RulesFragment is shown first, and a glossary
 * detail page is stacked over it whenever the adapter passes a chosen item through onDataPass.
 * Detail pages go on the fragment back stack, so the toolbar arrow and the system back key both
 * pop them through onBackPressed, and the activity finishes once the stack is empty. The toolbar
 * title comes from resources at start or from a fragment through onToolBarTitleSet, and both write
 * the same title TextView inside the custom toolbar.
 */
package com.renbevia.fantasysports.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.adapters.GlossariesListAdapter;
import com.renbevia.fantasysports.entities.help.GlossariesItem;
import com.renbevia.fantasysports.fragments.createContestFragments.MatchesFragment;
import com.renbevia.fantasysports.fragments.createContestFragments.RoundTypeFragment;
import com.renbevia.fantasysports.fragments.help.RulesFragment;
import com.renbevia.fantasysports.fragments.help.RulesItemDetailsFragment;
import com.renbevia.fantasysports.interfaces.OnToolBarTitleSet;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;

public class RulesActivityRoot extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener, GlossariesListAdapter.onDataPass, OnToolBarTitleSet {

    private Fragment mContent;
    private ToolbarManager mToolbarManager;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_child_list_activity);

        // Only a first start puts a fresh RulesFragment in the container; a recreated activity
        // keeps the fragments the framework restores.
        if (savedInstanceState == null) {
            mContent = new RulesFragment();
            pushFragment(mContent, false);
        }

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.main_dl);
        // The drawer is locked closed so it cannot be swiped open here; the navigation icon serves
        // only as back.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mToolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        setSupportActionBar(mToolbar);
        // A String argument picks the private setTitle(String) below, which writes the toolbar's
        // title view rather than the activity title, so mToolbar must already be assigned.
        setTitle(getResources().getString(R.string.rules));

        Button applyButton = (Button) mToolbar.findViewById(R.id.apply_button);
        applyButton.setVisibility(View.GONE);
        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, drawerLayout) {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }

            @Override
            public boolean isBackState() {
                // Any toolbar group other than the main one counts as back state, so the icon
                // stays a back arrow in contextual groups.
                return super.isBackState() || mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                // The icon follows drawer sliding only while the main group is current.
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }

        });
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
    }

    /**
     * isPush true adds v over the current fragment and records a back-stack entry named after its
     * class, so back can pop it; false replaces the container's content with no entry, as done for
     * the root page.
     */
    private void pushFragment(Fragment v, boolean isPush) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (isPush) {
            ft.add(R.id.frame_container, v);
            ft.addToBackStack(v.getClass().getName());
        } else {
            ft.replace(R.id.frame_container, v);
        }
        ft.commit();
    }
    private void goToGlossaryDetailsPage(GlossariesItem glossariesItem) {
        mContent = RulesItemDetailsFragment.newInstance();
        // The item's description and name travel as fragment arguments under the keys
        // "Description" and "Title", and the page is pushed so back returns to the list.
        Bundle b = new Bundle();
        b.putString("Description", glossariesItem.getDescription());
        b.putString("Title", glossariesItem.getName());
        mContent.setArguments(b);
        pushFragment(mContent, true);
    }

    @Override
    public void onBackPressed() {
        // With nothing stacked, back closes the activity instead of reaching the framework;
        // otherwise the top detail page is popped and the remaining fragment is refreshed.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
            notifyViewUpdate();
        }
    }

    /**
     * Only a MatchesFragment or RoundTypeFragment in the container is refreshed; any other
     * fragment, including the rules pages, is left as it is.
     */
    private void notifyViewUpdate() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (fragment instanceof MatchesFragment) {
            ((MatchesFragment) fragment).notifyData();
        } else if (fragment instanceof RoundTypeFragment) {
            ((RoundTypeFragment) fragment).notifyData();
        }
    }

    @Override
    public void onToolbarGroupChanged(int i, int i1) {
        // A group change can alter what isBackState returns, so the navigation icon is
        // re-evaluated.
        mToolbarManager.notifyNavigationStateChanged();
    }

    @Override
    public void onDataPass(GlossariesItem glossariesItem) {
        goToGlossaryDetailsPage(glossariesItem);
    }

    @Override
    public void onToolBarTitleSet(String title) {
        setTitle(title);
    }

    private void setTitle(String title) {
        // The title TextView is looked up on each call and needs mToolbar set by onCreate.
        TextView titleView = ((TextView) mToolbar.findViewById(R.id.title));
        titleView.setText(title);
    }
}
