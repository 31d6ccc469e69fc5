/*
 * Hosts the point-system help screens inside frame_container. On first creation a PointsFragment
 * is placed there with replace and no back-stack entry. When the list adapter reports a selected
 * item through onDataPass, a details fragment receives the item and is added on top with a
 * back-stack entry. Back, from the key or the toolbar arrow, pops that entry or finishes the
 * screen when none is left. Fragments can change the toolbar's custom title through
 * onToolBarTitleSet.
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
import com.renbevia.fantasysports.adapters.PointSystemListAdapter;
import com.renbevia.fantasysports.entities.help.PointSystemItem;
import com.renbevia.fantasysports.fragments.createContestFragments.MatchesFragment;
import com.renbevia.fantasysports.fragments.createContestFragments.RoundTypeFragment;
import com.renbevia.fantasysports.fragments.help.PointSystemDetailsFragment;
import com.renbevia.fantasysports.fragments.help.PointsFragment;
import com.renbevia.fantasysports.interfaces.OnToolBarTitleSet;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;

public class PointsActivityRoot extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener, PointSystemListAdapter.onDataPass, OnToolBarTitleSet {

    private Toolbar mToolbar;
    private ToolbarManager mToolbarManager;
    private Fragment mContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_child_list_activity);

        PointsFragment titleFragment = new PointsFragment();


        // mContent starts null on every new instance; the savedInstanceState check keeps a second
        // PointsFragment from being added after recreation, when the FragmentManager restores the
        // existing one.
        if (mContent == null && savedInstanceState == null) {
            mContent = titleFragment;
            pushFragment(mContent, false);
        }

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.main_dl);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mToolbar = (Toolbar) findViewById(R.id.custom_toolbar);

        setSupportActionBar(mToolbar);
        // Resolves to the private setTitle(String) below, which writes into the toolbar's own
        // title TextView rather than the action bar title.
        setTitle(getResources().getString(R.string.point_system));

        // The shared toolbar layout has an apply button this screen does not use.
        Button applyButton = (Button) mToolbar.findViewById(R.id.apply_button);
        applyButton.setVisibility(View.GONE);

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(),
                mToolbar, drawerLayout) {

            @Override
            public void onNavigationClick() {

                // The arrow reuses the same back logic as the hardware key.
                PointsActivityRoot.this.onBackPressed();

            }

            @Override
            public boolean isBackState() {
                return super.isBackState() || (mToolbarManager.getCurrentGroup() != R.id.tb_group_main);
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return super.shouldSyncDrawerSlidingProgress() && (mToolbarManager.getCurrentGroup() == R.id.tb_group_main);
            }
        });
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);


    }


    /**
     * With shouldAdd the fragment goes on top and is recorded on the back stack under its class
     * name so back can pop it; otherwise it replaces the content with no back entry.
     */
    private void pushFragment(final Fragment fragment, boolean shouldAdd) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (shouldAdd) {
            ft.add(R.id.frame_container, fragment);
            ft.addToBackStack(fragment.getClass().getName());
        } else {
            ft.replace(R.id.frame_container, fragment);
        }

        ft.commit();
    }


    @Override
    public void onBackPressed() {

        // No back entries means only the root list is showing, so back closes the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {

            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();

            } else {
                super.onBackPressed();
            }
            // Refreshes the fragment found in the container if it is a MatchesFragment or
            // RoundTypeFragment.
            notifyViewUpdate();
        }

    }

    private void notifyViewUpdate() {

        // Other fragment types, including the points list and details, are left untouched.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (currentFragment instanceof MatchesFragment) {
            ((MatchesFragment) currentFragment).notifyData();
        } else if (currentFragment instanceof RoundTypeFragment) {
            ((RoundTypeFragment) currentFragment).notifyData();
        }

    }


    @Override
    public void onToolbarGroupChanged(int oldGroupId, int newGroupId) {
        mToolbarManager.notifyNavigationStateChanged();
    }

    @Override
    public void onDataPass(PointSystemItem mData) {
        // The details fragment gets its item before it is pushed, then it is added on top of the
        // list with a back entry.
        mContent = PointSystemDetailsFragment.newInstance();
        ((PointSystemDetailsFragment) mContent).onSendDataToDetails(mData);
        pushFragment(mContent, true);
    }


    @Override
    public void onToolBarTitleSet(String text) {
        // Fragments call this to put their own heading in the toolbar.
        setTitle(text);

    }


    private void setTitle(String settingText) {

        ((TextView) mToolbar.findViewById(R.id.title)).setText(settingText);

    }


    /**
     * Callback shape for handing a selected point-system item to a details screen, matching the
     * call made in onDataPass.
     */
    public interface sendDataToDetails {
        void onSendDataToDetails(PointSystemItem mData);
    }
}
