/*
 * Hosts the deposit and withdraw screens as tabs of a swipeable pager under a back-arrow toolbar.
 * onCreate picks the tabs from the intent's "viewId" extra, builds a PagerAdapter over them, links
 * the TabLayout to the pager and registers with ViewController. disableLoaded drives the fade of
 * the loading overlay, and onActivityResult forwards payment results to the deposit fragment that
 * ViewController holds. Tab titles are read through the static resources field set in onCreate, so
 * they can only be produced after onCreate has run.
 */
package com.renbevia.fantasysports.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.fragments.userFragments.DepositFragment;
import com.renbevia.fantasysports.fragments.userFragments.WithdrawFragment;
import com.renbevia.fantasysports.thirdviews.CustomViewPager;
import com.renbevia.fantasysports.utils.LoadAnimation;
import com.google.android.material.tabs.TabLayout;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.SnackBar;

import java.util.ArrayList;
import java.util.List;

public class DepositWithdrawActivityTabs extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    private CustomViewPager vp;
    private ToolbarManager mToolbarManager;
    private LinearLayout animContent;
    private boolean contentLoaded = false;
    private ViewController viewController;
    /**
     * Static so the Tab enum's toString can reach string resources without an activity reference.
     */
    private static Resources resources;

    /**
     * Each constant holds a string resource id for its title, and its ordinal is also the result
     * code that onActivityResult checks.
     */
    public enum Tab {
        DEPOSIT(R.string.payment_tab_deposit),
        WITHDRAW(R.string.payment_tab_withdraw);

        private final int name;

        Tab(int name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return resources.getString(this.name);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_withdraw_tabs);
        resources = getResources();
        Tab[] tabs = new Tab[]{Tab.DEPOSIT, Tab.WITHDRAW};

        // Without the extra, viewId is 0 and both tabs stay. R.id.w_a_deposit keeps only DEPOSIT,
        // and R.id.w_a_withdraw keeps only WITHDRAW, so the pager then has a single page.
        int viewId = getIntent().getIntExtra("viewId",0);
        if (viewId == R.id.w_a_deposit){
            tabs = new Tab[]{Tab.DEPOSIT};
        }else if (viewId == R.id.w_a_withdraw){
            tabs = new Tab[]{Tab.WITHDRAW};
        }
        DrawerLayout dl = findViewById(R.id.main_dl);
        // The drawer is locked shut, so navigation only closes the screen.
        dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Toolbar tb = findViewById(R.id.main_toolbar);
        setSupportActionBar(tb);
        viewController = ViewController.getViewController();
        animContent = findViewById(R.id.load_content);
        new LoadAnimation(animContent);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resources.getString(R.string.wallet_main_title));
        }
        vp = findViewById(R.id.main_vp);
        TabLayout tpi = findViewById(R.id.main_tpi);
        SnackBar sn = findViewById(R.id.main_sn);
        mToolbarManager = new ToolbarManager(getDelegate(), tb, 0, R.style.ToolbarRippleStyle,
                R.anim.abc_fade_in, R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), tb, dl) {
            // Navigation finishes the activity. Because onCreateOptionsMenu moves the toolbar to
            // tb_group_contextual, isBackState is true and the icon shows as back.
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
        });
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
        tb.setNavigationIcon(R.drawable.ic_arrow_back);
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabs);
        vp.setAdapter(adapter);
        tpi.setupWithViewPager(vp);
        // Lets other code, such as DepositFragment flows, reach this activity through
        // ViewController to call disableLoaded.
        viewController.setDepositWithdrawActivityTabs(this);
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
    public void onToolbarGroupChanged(int fromGroupId, int toGroupId) {
        mToolbarManager.notifyNavigationStateChanged();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the pager left one page and only leaves from page 0; from page 1 it
        // moves to page 0, and a second press closes the screen with a fade.
        int page = vp.getCurrentItem();
        if (page == 0) {
            super.onBackPressed();
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        } else {
            vp.setCurrentItem(page - 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an Intent is ignored, since there is no "data" extra to forward.
        if (data == null) {
            return;
        }
        String returnedData = data.getStringExtra("data");
        // DEPOSIT.ordinal() is 0, so only result code 0 passes the "data" extra to the deposit
        // fragment registered with ViewController; any other code is dropped.
        if (resultCode == DepositWithdrawActivityTabs.Tab.DEPOSIT.ordinal()) {
            viewController.getDepositFragment().resultHandlerPayment(returnedData);
        }
    }

    /**
     * true fades the loader out and stops its animation; false fades it back in. The pager itself
     * is never animated.
     */
    public void disableLoaded(boolean contentLoaded) {
        this.contentLoaded = contentLoaded;
        showContentOrLoadingIndicator();
    }

    private void showContentOrLoadingIndicator() {
        if (contentLoaded) {
            animContent.animate()
                    .alpha(0f)
                    .setDuration(1000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animContent.setVisibility(View.GONE);
                            LoadAnimation.endAnimation();
                        }
                    });
        } else {
            animContent.setAlpha(0f);
            animContent.setVisibility(View.VISIBLE);
            animContent.animate()
                    .alpha(1f)
                    .setDuration(1000)
                    .setListener(null);
        }
    }

    /**
     * Keeps one fragment slot per tab in the same order, so getCount always equals the number of
     * tabs passed in.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {
        Tab[] mTabs;
        Fragment[] mFragments;

        /**
         * Stores the fragment at the index of the matching tab. If that tab is not in mTabs, for
         * example a restored DepositFragment when only WITHDRAW is shown, nothing is stored.
         */
        private void setFragment(Tab tab, Fragment f) {
            for (int i = 0; i < mTabs.length; i++) {
                if (mTabs[i] == tab) {
                    mFragments[i] = f;
                    break;
                }
            }
        }

        PagerAdapter(FragmentManager fm, Tab[] tabs) {
            super(fm);

            mTabs = tabs;
            mFragments = new Fragment[mTabs.length];

            try {
                // Any error while collecting restored fragments is printed and the slots stay
                // empty, so getItem creates new fragments instead.
                List<Fragment> activeFragments = fm.getFragments();

                // reuse fragments restored by the fragment manager
                if (activeFragments != null) {
                    for (Fragment f : activeFragments) {
                        if (f instanceof DepositFragment) {
                            setFragment(Tab.DEPOSIT, f);
                        } else if (f instanceof WithdrawFragment) {
                            setFragment(Tab.WITHDRAW, f);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are created lazily, on first request for a position, and then reused from
            // mFragments.
            if (mFragments[position] == null) {
                switch (mTabs[position]) {
                    case DEPOSIT:
                        mFragments[position] = DepositFragment.newInstance();
                        break;
                    case WITHDRAW:
                        mFragments[position] = WithdrawFragment.newInstance();
                        break;
                }
            }

            return mFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the tab's resource string in upper case, using the default locale.
            return mTabs[position].toString().toUpperCase();
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }
    }
}
