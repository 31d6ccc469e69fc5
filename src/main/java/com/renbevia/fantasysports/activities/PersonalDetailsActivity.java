/*
 * Shows personal account details as a two-tab pager, with account data on the first tab and
 * additional details on the second. onCreate locks the drawer closed, sets up a toolbar whose
 * navigation button finishes the screen, and attaches a lazily filled fragment adapter to the
 * pager and tab strip. The activity registers with the shared view controller in both onCreate and
 * onResume. performAction, given one of the two result codes, re-enables the save button and shows
 * a success or error dialog on the UI thread. Back moves the pager one page left before leaving
 * the screen. Tab titles read the static resources, so they depend on onCreate having run.
 */
package com.renbevia.fantasysports.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.fragments.userFragments.AccountDetailsFragment;
import com.renbevia.fantasysports.fragments.userFragments.AccountFragment;
import com.renbevia.fantasysports.thirdviews.CustomViewPager;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.google.android.material.tabs.TabLayout;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.SnackBar;

import java.util.ArrayList;
import java.util.List;

public class PersonalDetailsActivity extends AppCompatActivity
        implements ToolbarManager.OnToolbarGroupChangedListener, ViewUpdater {

    /**
     * Action codes accepted by performAction; any other value is ignored there.
     */
    public static final int SHOW_SUCCESS_DIALOG = 1;
    public static final int SHOW_ERROR_DIALOG = 2;
    private CustomViewPager vp;
    private ToolbarManager mToolbarManager;
    /**
     * The field is static so that the nested Tab enum can read strings through it. It is assigned
     * in onCreate, so Tab.toString and equalsName fail with a null reference if called before any
     * instance has been created.
     */
    private static Resources resources;
    private SnackBar mSnackBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details_tabs);

        resources = DataController.getResources();
        // The array order fixes the pager positions: PERSONAL at 0 and ADDITIONAL at 1.
        Tab[] tabs = new Tab[]{Tab.PERSONAL, Tab.ADDITIONAL};

        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.main_dl);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setTitle(resources.getString(R.string.acc_menu_personal_details));

        vp = (CustomViewPager) findViewById(R.id.main_vp);
        TabLayout tpi = (TabLayout) findViewById(R.id.main_tpi);
        mSnackBar = (SnackBar) findViewById(R.id.main_sn);

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, mDrawerLayout) {
            @Override
            public void onNavigationClick() {
                PersonalDetailsActivity.this.finish();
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
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabs);
        vp.setAdapter(adapter);
        tpi.setupWithViewPager(vp);
        vp.setCurrentItem(0);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once scrolling settles on the first page, the soft keyboard is hidden, so a
                // keyboard opened on the second tab does not stay open.
                if (state == ViewPager.SCROLL_STATE_IDLE && vp.getCurrentItem() == 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(vp.getWindowToken(), 0);
                }
            }
        });
        ViewController.getViewController().setAccountActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering again on resume keeps the controller pointing at this instance after another
        // registered screen has been in front.
        ViewController.getViewController().setAccountActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Instead of inflating a menu, this switches the toolbar to the contextual group, which
        // also makes isBackState true.
        mToolbarManager.setCurrentGroup(R.id.tb_group_contextual);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mToolbarManager.onPrepareMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // When search is chosen, its action view, if any, is bound to this activity's
            // searchable configuration.
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = null;
            if (item != null) {
                searchView = (SearchView) item.getActionView();
            }
            if (searchView != null) {
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            }
        }

        return true;
    }

    @Override
    public void onToolbarGroupChanged(int oldGroup, int newGroup) {
        mToolbarManager.notifyNavigationStateChanged();
    }

    /**
     * Holds one fragment slot per tab, indexed the same way as mTabs.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {
        Fragment[] mFragments;
        Tab[] mTabs;

        PagerAdapter(FragmentManager fm, Tab[] tabs) {
            super(fm);
            mTabs = tabs;
            mFragments = new Fragment[mTabs.length];
            // Fragments already held by the manager, such as ones restored after the activity is
            // recreated, are matched by type and placed in their tab's slot, so no duplicates are
            // created. Any exception during this lookup is swallowed, leaving the slots null so
            // getItem fills them later.
            try {
                List<Fragment> list = fm.getFragments();
                if (list != null) {
                    for (Fragment f : list) {
                        if (f instanceof AccountFragment)
                            setFragment(Tab.PERSONAL, f);
                        else if (f instanceof AccountDetailsFragment)
                            setFragment(Tab.ADDITIONAL, f);
                    }
                }
            } catch (Exception ex) {
            }
        }

        /**
         * Finds the tab's index by a linear scan; a tab that is not in mTabs leaves every slot
         * unchanged.
         */
        private void setFragment(Tab tab, Fragment fragment) {
            for (int i = 0; i < mTabs.length; ++i) {
                if (mTabs[i] == tab) {
                    mFragments[i] = fragment;
                    break;
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Each slot is created on its first request and cached, so later calls for the same
            // position return the same fragment.
            if (mFragments[position] == null) {
                switch (mTabs[position]) {
                    case PERSONAL:
                        mFragments[position] = AccountFragment.newInstance();
                        break;
                    case ADDITIONAL:
                        mFragments[position] = AccountDetailsFragment.newInstance();
                        break;
                }
            }
            return mFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The localized tab name is upper-cased, so the title depends on the static resources
            // having been set.
            return mTabs[position].toString().toUpperCase();
        }

        @Override
        public int getCount() {
            // The count equals the number of tabs, which is 2 here.
            return mFragments.length;
        }
    }

    public SnackBar getSnackBar() {
        return mSnackBar;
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
    public void performAction(final int action, final String message) {
        switch (action) {
            case SHOW_SUCCESS_DIALOG:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both outcomes re-enable the save button before the dialog opens.
                        findViewById(R.id.acc_btn_save).setEnabled(true);
                        DialogUtils.showSuccessDialog(getSupportFragmentManager(), message, true, false);
                    }
                });
                break;
            case SHOW_ERROR_DIALOG:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.acc_btn_save).setEnabled(true);
                        DialogUtils.showErrorDialog(getSupportFragmentManager(), message, true);
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        int currentItem = vp.getCurrentItem();
        // From position 1, back moves to position 0; only from position 0 does it leave the screen
        // normally.
        if (currentItem == 0) super.onBackPressed();
        else vp.setCurrentItem(--currentItem);
    }

    public enum Tab {
        PERSONAL(R.string.acc_tab_personal), ADDITIONAL(R.string.acc_tab_additional);
        /**
         * Holds a string resource id, not the text; the text is looked up each time through the
         * static resources.
         */
        private final int name;

        Tab(int name) {
            this.name = name;
        }

        public boolean equalsName(String otherName) {
            // Compares against the localized name, so for example PERSONAL matches only the
            // current text of acc_tab_personal; null always gives false.
            return otherName != null && resources.getString(name).equals(otherName);
        }

        @Override
        public String toString() {
            return resources.getString(name);
        }
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void notifyViewUpdate() {
    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the context for ViewUpdater callers.
        return this;
    }
}
