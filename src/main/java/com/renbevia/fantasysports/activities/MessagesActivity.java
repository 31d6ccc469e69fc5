/*
 * Hosts the user's message screen: a pager with an inbox tab and, unless the app config allows
 * only inbox messages, a sent tab. onCreate registers the activity with the ViewController, asks
 * the NetworkController for the message lists and shows a loading overlay. Other code reports back
 * through the ViewUpdater methods. performAction with ANIMATION_END fades the overlay out and
 * showError opens an error dialog, both on the UI thread. Tab labels come from the static
 * resources field that onCreate fills, and the cached message lists are cleared from the
 * DataController when the activity is destroyed.
 */
package com.renbevia.fantasysports.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.fragments.userFragments.InboxMessagesFragment;
import com.renbevia.fantasysports.fragments.userFragments.SentMessagesFragment;
import com.renbevia.fantasysports.thirdviews.CustomViewPager;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.fantasysports.utils.LoadAnimation;
import com.google.android.material.tabs.TabLayout;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.FloatingActionButton;
import com.rey.material.widget.SnackBar;

import java.util.ArrayList;
import java.util.List;

public class MessagesActivity extends AppCompatActivity implements
        ToolbarManager.OnToolbarGroupChangedListener, ViewUpdater {

    /**
     * Action code that performAction answers by hiding the loading overlay.
     */
    public static final int ANIMATION_END = 2;
    /**
     * Static so the Tab enum can read it. It is set in onCreate, so Tab.toString and equalsName
     * need onCreate to have run first.
     */
    private static Resources resources;
    private ToolbarManager mToolbarManager;
    private CustomViewPager vp;
    private SnackBar mSnackBar;
    private LinearLayout animContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        resources = DataController.getResources();

        Tab[] displayAsNames = {Tab.INBOX, Tab.SEND};

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.main_dl);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        vp = (CustomViewPager) findViewById(R.id.main_vp);
        TabLayout tpi = (TabLayout) findViewById(R.id.main_tpi);
        mSnackBar = (SnackBar) findViewById(R.id.main_sn);
        FloatingActionButton fabButton = (FloatingActionButton) findViewById(R.id.new_message_button);
        animContent = (LinearLayout) findViewById(R.id.load_content);

        // The drawer is locked closed, so it can't be swiped open on this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(resources.getString(R.string.title_messages));

        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle,
                R.anim.abc_fade_in, R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager
                (R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, drawerLayout) {
            @Override
            public void onNavigationClick() {
                // The navigation icon closes the activity directly and skips the page stepping in
                // onBackPressed.
                finish();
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
        // With the listener registered, onToolbarGroupChanged refreshes the navigation state
        // whenever the group changes.
        mToolbarManager.registerOnToolbarGroupChangedListener(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        ViewController.getViewController().setMessagesActivity(this);
        NetworkController.getNetworkController().getInboxMessages();
        // Inbox messages are requested in every case. Sent messages are requested only when the
        // config allows both kinds, and in that case the tab strip and the new-message button stay
        // visible.
        if (DataController.getInstance().getAppConfig().getMain().isHaveOnlyInboxMessages()) {
            displayAsNames = new Tab[]{Tab.INBOX};
            tpi.setVisibility(View.GONE);
            fabButton.setVisibility(View.GONE);
        } else {
            NetworkController.getNetworkController().getSentMessages();
        }

        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), displayAsNames);

        vp.setAdapter(adapter);
        tpi.setupWithViewPager(vp);

        vp.setCurrentItem(0);

        fabButton.setIcon(resources.getDrawable(R.drawable.ic_border_color_white_18dp), false);

        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewMessageFragment();
            }
        });

        // Starts the overlay's load animation and fades the overlay in; it stays up until
        // performAction receives ANIMATION_END.
        new LoadAnimation(animContent);
        showContentOrLoadingIndicator(false);
    }

    /**
     * Despite the name, true hides the overlay: it fades out over 1000 ms, then goes GONE and the
     * load animation stops. False shows it by animating alpha from 0 to 1 over 1000 ms and clears
     * any earlier end listener.
     */
    private void showContentOrLoadingIndicator(boolean show) {
        if (show) {
            animContent.animate().alpha(0f).setDuration(1000).setListener
                    (
                            new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    animContent.setVisibility(View.GONE);
                                    LoadAnimation.endAnimation();
                                }
                            }
                    );
        } else {
            animContent.setAlpha(0f);
            animContent.setVisibility(View.VISIBLE);
            animContent.animate().alpha(1).setDuration(1000).setListener(null);
        }
    }

    private void openNewMessageFragment() {
        Intent intent = new Intent(MessagesActivity.this, NewMessagesActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-registers each time the activity comes to the foreground, so the ViewController
        // points at this instance again.
        ViewController.getViewController().setMessagesActivity(this);
    }

    /**
     * Keeps one fragment per tab in tab order; the pager asks it for fragments by position.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {

        Fragment[] mFragments;
        Tab[] mTabs;

        //Constructor
        PagerAdapter(FragmentManager fm, Tab[] tabs) {
            super(fm);

            mTabs = tabs;
            mFragments = new Fragment[mTabs.length];

            // After a recreation the fragment manager may already hold the tab fragments, so they
            // are mapped back to their tab positions instead of being created again. Any exception
            // here is ignored, which leaves the slots empty for getItem to fill.
            try {
                List<Fragment> frgs = fm.getFragments();
                if (frgs != null) {
                    for (Fragment f : frgs) {
                        if (f instanceof InboxMessagesFragment) {
                            setFragment(Tab.INBOX, f);
                        } else if (f instanceof SentMessagesFragment) {
                            setFragment(Tab.SEND, f);
                        }
                    }
                }
            } catch (Exception e) {}


        }

        /**
         * Stores the fragment at the first position that shows that tab. A tab missing from mTabs,
         * such as SEND in inbox-only mode, is ignored.
         */
        private void setFragment(Tab tab, Fragment fragment) {
            for (int i = 0; i < mTabs.length; i++) {
                if (mTabs[i] == tab) {
                    mFragments[i] = fragment;
                    break;
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is created on its first request and reused afterwards.
            if (mFragments[position] == null) {
                switch (mTabs[position]) {
                    case INBOX:
                        mFragments[position] = InboxMessagesFragment.newInstance();
                        break;
                    case SEND:
                        mFragments[position] = SentMessagesFragment.newInstance();
                        break;
                    default:
                        break;
                }
            }

            return mFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are the localized tab names in upper case.
            return mTabs[position].toString().toUpperCase();
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mToolbarManager.createMenu(R.menu.menu_main);
        // Switching to the contextual group makes isBackState true, so the navigation icon is
        // shown as back.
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
        // Every item is reported as handled, with no action taken.
        item.getItemId();
        return true;
    }

    @Override
    public void onToolbarGroupChanged(int fromGroup, int toGroup) {
        mToolbarManager.notifyNavigationStateChanged();
    }

    public SnackBar getSnackBar() {
        return mSnackBar;
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showError(final String text) {
        // Callers may be on another thread, so the dialog is posted to the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showErrorDialog(getSupportFragmentManager(), text, false);
            }
        });
    }

    @Override
    public void performAction(int action, String data) {
        if (action == ANIMATION_END) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showContentOrLoadingIndicator(true);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps one page to the left. Only on the first page does it close the activity and
        // request the user's profile.
        int currentIndex = vp.getCurrentItem();
        if (currentIndex == 0) {
            super.onBackPressed();
            NetworkController.getNetworkController().getOnlyUserProfile();
        } else {
            vp.setCurrentItem(--currentIndex);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void notifyViewUpdate() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both cached message lists held by the DataController when the screen is
        // destroyed.
        DataController.getInstance().setSentMessages(null);
        DataController.getInstance().setInboxMessages(null);
    }

    /**
     * Tab labels are string resource ids resolved through the static resources field.
     */
    public enum Tab {
        INBOX(R.string.tab_inbox), SEND(R.string.tab_sent);

        private final int name;

        private Tab(int displayAsName) {
            this.name = displayAsName;
        }

        /**
         * Compares against the localized label, so the result depends on the current locale's
         * string; null always gives false.
         */
        public boolean equalsName(String otherName) {
            return otherName != null && resources.getString(name).equals(otherName);
        }

        public String toString() {
            return resources.getString(name);
        }
    }

}
