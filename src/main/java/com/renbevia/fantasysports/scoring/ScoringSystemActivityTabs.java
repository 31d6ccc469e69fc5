/*
 * Shows a scoring screen made of a toolbar and a tabbed pager of five fragment pages. onCreate
 * stores the resources in a static field, locks the drawer and sets up a ToolbarManager. Its
 * navigation manager closes the activity on click and treats any toolbar group other than the main
 * one as a back state. onCreate then attaches a PagerAdapter that maps each Tab position to one
 * fragment class. The Tab enum reads its labels from that static field, so the field must be set
 * before Tab is first used.
 */
package com.renbevia.fantasysports.scoring;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.thirdviews.CustomViewPager;
import com.google.android.material.tabs.TabLayout;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.SnackBar;

import java.util.ArrayList;
import java.util.List;

public class ScoringSystemActivityTabs extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener, ViewUpdater {

    /**
     * Created in onCreate and used by the navigation callbacks and menu methods, so those only
     * work after onCreate has run.
     */
    private ToolbarManager mToolbarManager;
    /**
     * Static so the Tab enum constants can read their labels from it.
     */
    private static Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoring_system_tab);
        // Must come before the next line: the first use of Tab initializes its constants, and each
        // of them calls getString on this field, which would still be null if this line ran later.
        resources = getResources();
        // The array order is the page order, so position 0 is ALL and position 3 is DF.
        Tab[] tabs = new Tab[]{Tab.ALL, Tab.FW, Tab.MF, Tab.DF, Tab.GK};
        DrawerLayout drawerLayout = findViewById(R.id.main_dl);
        // Locked closed so the drawer can't be swiped open; the navigation button closes the
        // activity instead.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(resources.getString(R.string.scoring_system_title));
        CustomViewPager viewPager = findViewById(R.id.main_vp);
        viewPager.setOffscreenPageLimit(-1);
        TabLayout tabIndicator = findViewById(R.id.main_tpi);

        SnackBar sbMain = findViewById(R.id.main_sn);

        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);

        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, drawerLayout) {
            @Override
            public void onNavigationClick() {
                // The navigation button closes this screen rather than toggling the drawer.
                finish();
            }

            @Override
            public boolean isBackState() {
                // onCreateOptionsMenu switches to the contextual group, so from then on this
                // returns true and the toolbar shows its back state.
                return super.isBackState() || mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                // Drawer slide progress only drives the navigation icon while the main group is
                // current.
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }
        });

        // Without this, a group switch would not reach onToolbarGroupChanged, and the navigation
        // icon would not refresh.
        mToolbarManager.registerOnToolbarGroupChangedListener(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);


        // The adapter gets the same tabs array, so pager positions line up with the tab order
        // above.
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), tabs));
        // The tab labels come from the adapter's getPageTitle.
        tabIndicator.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mToolbarManager.createMenu(R.menu.menu_main);
        // Leaving the main group makes isBackState return true.
        mToolbarManager.setCurrentGroup(R.id.tb_group_contextual);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mToolbarManager.onPrepareMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onToolbarGroupChanged(int oldGroup, int newGroup) {
        // Makes the navigation manager check isBackState and the drawer sync again for the new
        // group.
        mToolbarManager.notifyNavigationStateChanged();
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void notifyViewUpdate() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void performAction(int actionType, String data) {

    }

    public enum Tab {
        ALL(resources.getString(R.string.scoring_all_players)),
        FW(resources.getString(R.string.scoring_fw)),
        MF(resources.getString(R.string.scoring_mf)),
        DF(resources.getString(R.string.scoring_df)),
        GK(resources.getString(R.string.scoring_gk));

        private final String name;

        Tab(String id){
            name = id;
        }

        public boolean equalsName(String otherName) {
            // A null argument returns false, and the comparison is against the resource string
            // read when the enum was initialized.
            return otherName != null && name.equals(otherName);
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private static class PagerAdapter extends FragmentStatePagerAdapter {

        Tab[] mTabs;
        Fragment[] mFragments;

        /**
         * Scans for the tab's index and stores the fragment at the first match; if the tab is not
         * in mTabs, nothing is stored.
         */
        void setFragment(Tab tab, Fragment fragment) {
            for (int i = 0; i < mTabs.length; i++)
                if (mTabs[i] == tab) {
                    mFragments[i] = fragment;
                    break;
                }
        }

        /**
         * mFragments starts sized to tabs with every slot null. After the activity is recreated,
         * the fragment manager may still hold earlier pages, and the loop puts each one into its
         * tab's slot by class, so getItem returns it instead of creating a new one.
         */
        @SuppressWarnings("unchecked")
        PagerAdapter(FragmentManager fm, Tab[] tabs) {
            super(fm);
            mTabs = tabs;
            mFragments = new Fragment[tabs.length];
            // Reuse fragments the fragment manager still holds
            try {
                List<Fragment> active = fm.getFragments();
                if (active != null)
                    for (Fragment fragment : active) {
                        if (fragment instanceof ScoringAllFragment)
                            setFragment(Tab.ALL, fragment);
                        else if (fragment instanceof ScoringFwFragment)
                            setFragment(Tab.FW, fragment);
                        else if (fragment instanceof ScoringMfFragment)
                            setFragment(Tab.MF, fragment);
                        else if (fragment instanceof ScoringDfFragment)
                            setFragment(Tab.DF, fragment);
                        if (fragment instanceof ScoringGkFragment)
                            setFragment(Tab.GK, fragment);
                    }
            } catch (Exception ignored) {
            }
        }

        @Override
        public Fragment getItem(int idx) {
            // Creates the fragment only on the first request and caches it; with the default tabs,
            // idx 2 is MF and gives a ScoringMfFragment.
            if (mFragments[idx] == null)
                switch (mTabs[idx]) {
                    case DF:
                        mFragments[idx] = ScoringDfFragment.newInstance();
                        break;
                    case FW:
                        mFragments[idx] = ScoringFwFragment.newInstance();
                        break;
                    case MF:
                        mFragments[idx] = ScoringMfFragment.newInstance();
                        break;
                    case GK:
                        mFragments[idx] = ScoringGkFragment.newInstance();
                        break;
                    case ALL:
                        mFragments[idx] = ScoringAllFragment.newInstance();
                        break;
                }
            return mFragments[idx];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The label is the enum's resource string, uppercased using the default locale.
            return mTabs[position].toString().toUpperCase();
        }

        @Override
        public int getCount() {
            // Equals the number of tabs, because the constructor sizes mFragments from the tabs
            // array.
            return mFragments.length;
        }
    }



}
