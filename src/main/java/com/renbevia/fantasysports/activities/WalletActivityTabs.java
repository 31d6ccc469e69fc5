/*
 * Shows the wallet as swipeable tabs. The payment config decides the tab set: Info and Transfer
 * when a main balance exists, otherwise only Info. onCreate stores the Resources in a static field
 * that the Tab enum reads to localise its titles. The nested adapter keeps one fragment per tab
 * and reuses fragments the fragment manager already holds. Back presses step the pager one tab
 * left before closing. ViewController callbacks reload the Info fragment or confirm a finished
 * transfer.
 */
package com.renbevia.fantasysports.activities;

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
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.fragments.userFragments.InfoFragment;
import com.renbevia.fantasysports.fragments.userFragments.TransferFragment;
import com.renbevia.fantasysports.thirdviews.CustomViewPager;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.google.android.material.tabs.TabLayout;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.SnackBar;

import java.util.ArrayList;
import java.util.List;

public class WalletActivityTabs extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener, ViewUpdater {


    /**
     * Each tab holds a string resource id. toString and equalsName read it through the static
     * resources field, so they work only after onCreate has assigned it.
     */
    public static enum Tab {
        INFO(R.string.wallet_info_tab_info), TRANSFER(R.string.wallet_info_tab_transfer);
        private final int name;

        Tab(int name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return resources.getString(name);
        }

        /**
         * Check if String is equal to the tab's localized name
         *
         * @param name String to compare
         * @return is equal?
         */

        public boolean equalsName(String name) {
            // A null argument returns false without looking up the resource.
            return (name != null) && resources.getString(this.name).equals(name);
        }
    }

    /**
     * Static and shared by every instance. Each onCreate overwrites it with that activity's
     * Resources.
     */
    private static Resources resources;
    private CustomViewPager vp;
    private SnackBar mSnackBar;
    private ToolbarManager mToolbarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_tabs);
        resources = getResources();

        Tab[] tabs;

        // For example, isHaveMainBalance() true gives {INFO, TRANSFER} and two pages; false gives
        // {INFO} and one page. The tab order here fixes the page positions used by the adapter.
        if (DataController.getInstance().getAppConfig().getPayment().isHaveMainBalance()) {
            tabs = new Tab[]{Tab.INFO, Tab.TRANSFER};
        } else {
            tabs = new Tab[]{Tab.INFO};
        }


        DrawerLayout drawerLayout = findViewById(R.id.main_dl);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(resources.getString(R.string.wallet_main_title));

        vp = findViewById(R.id.main_vp);
        TabLayout tabPageIndicator = findViewById(R.id.main_tpi);

        mSnackBar = findViewById(R.id.main_sn);
        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle,
                R.anim.abc_fade_in, R.anim.abc_fade_out);
        ToolbarManager.BaseNavigationManager toolbarManager = new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable,
                getSupportFragmentManager(), toolbar, drawerLayout) {
            @Override
            public void onNavigationClick() {
                finish();
            }

            @Override
            public boolean isBackState() {
                return super.isBackState() || mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }
        };
        mToolbarManager.setNavigationManager(toolbarManager);
        mToolbarManager.registerOnToolbarGroupChangedListener(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);


        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), tabs);
        vp.setAdapter(pagerAdapter);
        // The TabLayout takes its labels from the adapter's getPageTitle, which gives upper-cased
        // localised tab names.
        tabPageIndicator.setupWithViewPager(vp);
        ViewController viewController = ViewController.getViewController();
        // Registered so that notifyViewUpdate and performAction can be triggered from outside this
        // activity.
        viewController.setWalletActivityTabs(this);
        // Always opens on the first page, which is Info in both tab sets.
        vp.setCurrentItem(0);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mToolbarManager.createMenu(R.menu.menu_main);
        mToolbarManager.setCurrentGroup(R.id.tb_group_contextual);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mToolbarManager.onPrepareMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onToolbarGroupChanged(int groupId, int currentGroupId) {
        mToolbarManager.notifyNavigationStateChanged();
    }

    @Override
    public void onBackPressed() {
        int currentItem = vp.getCurrentItem();

        // Back moves one page left until the first page is reached, and only then closes. For
        // example, on Transfer (1) the first back shows Info (0) and the second back closes with a
        // fade.
        if (currentItem == 0) {
            super.onBackPressed();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            vp.setCurrentItem(currentItem - 1);
        }
    }

    public SnackBar getSnackBar() {
        return mSnackBar;
    }

    @Override
    public void notifyViewUpdate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reloads the Info fragment that ViewController holds, on the main thread, so its
                // views can be touched safely.
                ViewController.getViewController().getInfoFragment().initInfo();
            }
        });
    }

    @Override
    public void showError(String err) {

    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * The code and msg arguments are ignored. Any call shows the transfer-completed success
     * dialog.
     */
    @Override
    public void performAction(int code, String msg) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showSuccessDialog(getSupportFragmentManager(), getString(R.string.transfer_completed), false, false);
            }
        });

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Maps each pager position to the tab at the same index and caches the fragment created for
     * it.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {

        Tab[] mTabs;
        /**
         * Has the same length and order as mTabs. A slot stays null until getItem creates a
         * fragment or the constructor finds one already in the manager.
         */
        Fragment[] mFragments;

        @SuppressWarnings("unchecked")
        PagerAdapter(FragmentManager fm, Tab[] tabs) {
            super(fm);
            mTabs = tabs;
            mFragments = new Fragment[mTabs.length];
            // Any exception while scanning is dropped. Slots not yet filled stay null and are
            // created fresh by getItem.
            try {
                // After recreation the fragment manager already holds the old fragments, and
                // reusing them keeps the pager from creating a second copy.
                List<Fragment> mFragments = fm.getFragments();
                if (mFragments != null) {
                    for (Fragment fragment : mFragments) {
                        if (fragment instanceof InfoFragment) {
                            setFragment(Tab.INFO, fragment);
                        } else if (fragment instanceof TransferFragment) {
                            setFragment(Tab.TRANSFER, fragment);
                        }

                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Stores the fragment in the slot of the first matching tab. If the tab is absent from the
         * current set, for example a Transfer fragment when only Info is shown, the fragment is
         * not kept.
         */
        private void setFragment(Tab type, Fragment fragment) {
            for (int n = 0; n < mTabs.length; n++) {
                if (mTabs[n] == type) {
                    mFragments[n] = fragment;
                    return;
                }
            }


        }

        @Override
        public Fragment getItem(int position) {
            // Creates a fragment lazily, only for an empty slot, so a fragment reused after
            // recreation is returned as it is. TRANSFER is the last case, so it needs no break.
            if (mFragments[position] == null) {
                switch (mTabs[position]) {
                    case INFO:
                        mFragments[position] = InfoFragment.newInstance();
                        break;
                    case TRANSFER:
                        mFragments[position] = TransferFragment.newInstance();


                }


            }
            return mFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Localised name upper-cased for the tab label, using the default locale.
            return mTabs[position].toString().toUpperCase();
        }

        @Override
        public int getCount() {
            // Equals the number of tabs, so it is 1 or 2 depending on the payment config.
            return mFragments.length;
        }
    }


}
