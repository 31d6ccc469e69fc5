/*
 * Shows the messages stored in DataController as full-screen pages in a ViewPager, starting at a
 * position passed in the intent. As the user scrolls, each message that is neither info nor
 * already checked is marked read on the server, updated in the inbox fragment, and removed from
 * the unread count. The activity implements ViewUpdater and registers itself with ViewController
 * at the end of onCreate. Of the ViewUpdater methods, only getContext and showError do any work.
 * The toolbar is run by a ToolbarManager, and the drawer is locked closed.
 */
package com.renbevia.fantasysports.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.adapters.FullScreenMessageAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.fragments.userFragments.InboxMessagesFragment;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.loginregistration.entity.Message;
import com.rey.material.app.ToolbarManager;

import java.util.List;

public class ReadMessageActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener, ViewUpdater {

    private int itemPosition;
    private ViewPager pager;
    private List<Message> messagesList;
    private boolean isFromInbox;
    private ToolbarManager mToolbarManager;
    private String fragmentTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_read_text_info);
        DataController.getResources();
        Bundle extras = getIntent().getExtras();
        // With no extras, the fields keep 0, null and false. When extras exist, the ItemPosition
        // and isFromInbox keys must be present, because casting a missing value to int or boolean
        // throws.
        if (extras != null) {
            itemPosition = (int) extras.get("ItemPosition");
            fragmentTitle = (String) extras.get("FragmentTitle");
            isFromInbox = (boolean) extras.get("isFromInbox");

        }
        DrawerLayout mDrawerLayout = findViewById(R.id.main_dl);
        // Locks the drawer closed so it cannot be opened on this screen; the DrawerLayout is still
        // handed to the navigation manager below.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        // Not null here, since setSupportActionBar was just called. The title comes from the
        // FragmentTitle extra.
        ab.setTitle(fragmentTitle);

        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, mDrawerLayout) {
            // Navigation closes the activity directly instead of going through onBackPressed.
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

        // Group changes call back into onToolbarGroupChanged, which refreshes the navigation icon
        // state.
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        pager = findViewById(R.id.pager);

        initInfo();

        ViewController.getViewController().setReadMessageActivity(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu is inflated through the ToolbarManager rather than into the menu parameter.
        mToolbarManager.createMenu(R.menu.menu_read_message);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mToolbarManager.onPrepareMenu();

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item selection is consumed and nothing is done.
        return true;
    }

    @Override
    public void onToolbarGroupChanged(int oldGroup, int newGroup) {
        mToolbarManager.notifyNavigationStateChanged();
    }


    private void initInfo() {

        // The pager shows the same list instance that DataController holds. A null or empty list
        // leaves the pager without an adapter, so changeState is never called.
        messagesList = DataController.getInstance().getMessageList();
        if (messagesList != null && messagesList.size() > 0) {
            drawMessagesItemsList();
        }

    }

    private void drawMessagesItemsList() {

        FullScreenMessageAdapter adapter = new FullScreenMessageAdapter(ReadMessageActivity.this, messagesList, isFromInbox);

        pager.setAdapter(adapter);
        // Set after the adapter so that the requested position refers to the adapter's pages.
        pager.setCurrentItem(itemPosition);
        ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during one swipe, so changeState can be called
                // repeatedly for the same position. It relies on its isInfo and isChecked test to
                // skip messages that are already handled.
                changeState(position);
            }


            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        };

        pager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * position indexes messagesList, the same list the adapter displays, so page n maps to message
     * n.
     */
    private void changeState(int position) {
        Message currentMessage = messagesList.get(position);
        if (!currentMessage.isInfo() && !currentMessage.isChecked()) {
            // Three steps run together: a server request by message id, the inbox fragment's own
            // changeState for the same position, and a decrement of the unread count. The cast
            // below requires ViewController's inbox fragment to be an InboxMessagesFragment.
            NetworkController.getNetworkController().readUserMessage(currentMessage.getId());
            ((InboxMessagesFragment) ViewController.getViewController().getInboxMessagesFragment()).changeState(position);
            ViewController.getViewController().decrementMsgCount();
        }

    }

    @Override
    public Context getContext() {
        // Lets ViewController code obtain a Context through the ViewUpdater interface.
        return ReadMessageActivity.this;
    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void showError(String text) {
        // The dialog is posted to the main thread, so showError can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showErrorDialog(getSupportFragmentManager(), text, false);

            }
        });

    }

    @Override
    public void notifyViewUpdate() {

    }

    @Override
    public void performAction(int actionId, String data) {

    }

}
