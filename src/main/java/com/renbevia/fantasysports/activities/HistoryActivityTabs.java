/*
 * Shows the user's history in a tabbed pager. There is always a main history tab, plus a casino
 * tab when the app config reports a main balance for payments. onCreate stores the static
 * Resources, loader and fragment manager that the Tab enum and other code read, builds the
 * PagerAdapter over the chosen tabs, links it to the TabLayout and registers the activity with
 * ViewController. The calendar menu item opens a date-range dialog seeded from the current tab's
 * fragment; on done it writes the range back and asks ViewController to reload that tab. Back
 * steps to the previous tab before leaving.
 */
package com.renbevia.fantasysports.activities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.dialogs.CustomCalendar;
import com.renbevia.fantasysports.fragments.userFragments.CasinoHistoryFragment;
import com.renbevia.fantasysports.fragments.userFragments.HistoryFragment;
import com.renbevia.fantasysports.thirdviews.CustomViewPager;
import com.renbevia.fantasysports.thirdviews.LoaderView;
import com.google.android.material.tabs.TabLayout;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.SnackBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryActivityTabs extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener, ViewUpdater {

    private ToolbarManager mToolbarManager;

    /**
     * Static so the static Tab enum can resolve its titles; it must be assigned in onCreate before
     * any page title or equalsName call.
     */
    private static Resources resources;

    private CustomViewPager vp;

    private SnackBar mSnackBar;

    /**
     * Range read from the current tab's fragment each time the calendar opens; it seeds the
     * dialog.
     */
    private Calendar from;

    private Calendar to;

    /**
     * Public and static so other code can reach the loading view; showError ends it.
     */
    public static LoaderView loader;

    /**
     * Exposed through getManager so code without the activity instance can reach this activity's
     * fragment manager; reassigned on each onCreate.
     */
    private static FragmentManager manager;

    private ViewController viewController;

    public static FragmentManager getManager() {
        return manager;
    }


    @Override
    public void showToast(String message) {


    }

    @Override
    public void notifyViewUpdate() {

    }

    @Override
    public void showError(String message) {
        // The message is not shown; an error only stops the loading indicator.
        loader.end();
    }

    @Override
    public void performAction(int action, String message) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history_activity_tabs);

        resources = getResources();

        loader = findViewById(R.id.loading_view);

        viewController = ViewController.getViewController();

        manager = getSupportFragmentManager();

        Tab[] tabs;

        // MAIN is always index 0 and CASINO, when present, index 1. openCalendarView and
        // onBackPressed rely on these positions.
        if (DataController.getInstance().getAppConfig().getPayment().isHaveMainBalance()) {
            tabs = new Tab[]{Tab.MAIN, Tab.CASINO};
        } else {
            tabs = new Tab[]{Tab.MAIN};
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.main_dl);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(resources.getString(R.string.w_a_history));


        vp = (CustomViewPager) findViewById(R.id.main_vp);
        loader.setHideViewAfterLoader(vp);

        TabLayout tpi = (TabLayout) findViewById(R.id.main_tpi);


        mSnackBar = (SnackBar) findViewById(R.id.main_sn);

        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0,
                R.style.ToolbarRippleStyle,
                R.anim.abc_fade_in,
                R.anim.abc_fade_out);

        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, drawer) {
            @Override
            public void onNavigationClick() {

                finish();
            }

            @Override
            public boolean isBackState() {
                return super.isBackState() || HistoryActivityTabs.this.mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }
        });

        mToolbarManager.registerOnToolbarGroupChangedListener(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);


        // The adapter gets the support fragment manager so it can reattach fragments restored
        // after re-creation.
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabs);
        vp.setAdapter(adapter);
        tpi.setupWithViewPager(vp);


        // ViewController keeps this activity; openCalendarView later asks ViewController for the
        // history fragments.
        ViewController.getViewController().setHistoryTabsActivity(this);

        vp.setCurrentItem(0);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item, including ones other than the calendar, is reported as handled because the
        // method always returns true.
        if (item.getItemId() == R.id.history_calendar) {
                openCalendarView();
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        mToolbarManager.createMenu(R.menu.menu_main_history);
        mToolbarManager.setCurrentGroup(R.id.tb_group_contextual);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Lets the ToolbarManager adjust the menu for its current group before the default
        // preparation runs.
        mToolbarManager.onPrepareMenu();

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onToolbarGroupChanged(int oldGroupId, int newGroupId) {
        mToolbarManager.notifyNavigationStateChanged();
    }

    @Override
    public void onBackPressed() {

        // On the first tab back leaves with a fade; otherwise it only moves one tab left, for
        // example from tab 1 to tab 0.
        int position = vp.getCurrentItem();

        if (position == 0) {

            super.onBackPressed();

            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        } else vp.setCurrentItem(--position);

    }


    /**
     * Each constant holds a string resource id, so titles follow the current locale and are
     * resolved only when requested.
     */
    public enum Tab {

        MAIN(R.string.w_a_main),
        CASINO(R.string.w_a_casino);


        private final int name;

        Tab(int name) {

            this.name = name;
        }

        /**
         * A null name is never equal; otherwise the name is compared with the localized title, not
         * with the constant name.
         */
        public boolean equalsName(String otherName) {
            return otherName != null && resources.getString(name).equals(otherName);
        }

        @Override
        public String toString() {
            return resources.getString(name);
        }
    }

    /**
     * Caches one fragment per tab in mFragments, which is parallel to mTabs, so index i in both
     * refers to the same tab.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {

        Tab[] mTabs;

        Fragment[] mFragments;

        PagerAdapter(FragmentManager fm, Tab[] tabs) {

            super(fm);

            mTabs = tabs;

            mFragments = new Fragment[tabs.length];

            // Reattach fragments the manager already holds after a re-creation
            try {
                // Exceptions while reading the restored fragments are swallowed, which leaves the
                // slots null so getItem creates new instances.
                List<Fragment> fragments = fm.getFragments();

                if (fragments != null) {
                    for (Fragment f : fragments) {

                        if (f instanceof HistoryFragment) {
                            setFragment(Tab.MAIN, f);
                        } else if (f instanceof CasinoHistoryFragment) {
                            setFragment(Tab.CASINO, f);
                        }
                    }
                }

            } catch (Exception e) {
            }

        }

        /**
         * Stores the fragment at the index of the given tab. If that tab is not in mTabs, for
         * example CASINO when only MAIN is shown, the fragment is dropped.
         */
        private void setFragment(Tab what, Fragment with) {
            for (int i = 0; i < mTabs.length; ++i) {
                if (mTabs[i] == what) {
                    mFragments[i] = with;
                    break;
                }
            }
        }

        @Override
        public Fragment getItem(int position) {


            // Fragments are created lazily, only for empty slots, so a reattached fragment is
            // reused instead of replaced.
            if (mFragments[position] == null) {

                switch (mTabs[position]) {

                    case MAIN:

                        mFragments[position] = HistoryFragment.newInstance();
                        break;

                    case CASINO:

                        mFragments[position] = CasinoHistoryFragment.newInstance();
                        break;
                }
            }

            return mFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The localized tab title is upper-cased for the tab strip.
            return mTabs[position].toString().toUpperCase();
        }

        @Override
        public int getCount() {
            // The length matches mTabs, so the count is 1 or 2.
            return mFragments.length;
        }
    }

    public SnackBar getSnackBar() {
        return mSnackBar;
    }

    private void openCalendarView() {

        // Both fragments are taken from ViewController rather than from the adapter; only the one
        // for the current tab is used.
        HistoryFragment historyFragment = viewController.getHistoryFragment();
        CasinoHistoryFragment casinoHistoryFragment = viewController.getCasinoHistoryFragment();

        int currentTab = vp.getCurrentItem();

        // For any position other than 0 or 1, from and to keep the values from the previous
        // opening.
        switch (currentTab) {

            case 0:

                 from = historyFragment.getFrom();

                 to = historyFragment.getTo();

                 break;

            case 1:

                from = casinoHistoryFragment.getFrom();

                to = casinoHistoryFragment.getTo();

                break;
        }

        // The dialog starts with the range the current tab's fragment already uses.
        final CustomCalendar calendar = new CustomCalendar(from, to);


        calendar.setDoneOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // currentTab was captured when the dialog opened, so the new range goes to that
                // tab's fragment, and the matching history call is issued, even if the pager moved
                // since.
                if (currentTab == 0){

                    historyFragment.setFrom(calendar.getFrom());

                    historyFragment.setTo(calendar.getTo());

                    viewController.historyCall();

                } else {

                    casinoHistoryFragment.setFrom(calendar.getFrom());

                    casinoHistoryFragment.setTo(calendar.getTo());

                    viewController.casinoHistoryCall();
                }

                calendar.dismiss();

            }
        });

        // Cancel closes the dialog without touching either fragment's range.
        calendar.setCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calendar.dismiss();

            }
        });

        // The dialog is shown through the support fragment manager under the tag "dialog".
        calendar.show(getSupportFragmentManager(), "dialog");

    }
}
