/*
 * Runs a compose-message screen with a subject field and a body field. onCreate locks the drawer
 * closed, sets up the toolbar so its navigation button closes the screen, and registers this
 * instance with the shared view controller. The send action trims both fields, warns if either is
 * empty, and otherwise passes them to the network controller. After a send, a flag blocks further
 * sends until enableClicking clears it. clearOldDataFromView empties both fields on the UI thread,
 * and the other ViewUpdater callbacks do nothing here.
 */
package com.renbevia.fantasysports.activities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.EditText;

public class NewMessagesActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener, ViewUpdater {

    private EditText msgSubjectEdText;
    private EditText msgBodyEdText;
    private ToolbarManager mToolbarManager;
    private Resources resources;
    /**
     * Guards against duplicate sends: it is set once a message is handed to the network controller
     * and cleared only by enableClicking, so while it is true, taps on send do nothing.
     */
    private boolean isMessageSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_new_messages);

        resources = DataController.getResources();
        msgSubjectEdText = (EditText) findViewById(R.id.new_message_subject);
        msgBodyEdText = (EditText) findViewById(R.id.new_message_body);

        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.main_dl);
        // The drawer is locked closed, so on this screen the navigation button only acts as back.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(resources.getString(R.string.title_new_message));

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, mDrawerLayout) {
            @Override
            public void onNavigationClick() {
                NewMessagesActivity.this.finish();
            }

            @Override
            public boolean isBackState() {
                // Reports a back state whenever the toolbar shows any group other than the main
                // one, so the navigation icon matches the current group.
                return super.isBackState() || mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }
        });
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // Registering here is how code holding the view controller reaches this activity, for
        // example to call clearOldDataFromView or enableClicking.
        ViewController.getViewController().setNewMessageActivity(NewMessagesActivity.this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mToolbarManager.createMenu(R.menu.menu_new_message);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mToolbarManager.onPrepareMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            String subject = msgSubjectEdText.getText().toString().trim();
            String body = msgBodyEdText.getText().toString().trim();

            if (!isMessageSent) {

                // Both values are trimmed first, so a field holding only spaces counts as empty
                // and shows the warning instead of sending.
                if (subject.equals("") || body.equals("")) {
                    DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.fill_all_fields), true);
                } else {
                    NetworkController.getNetworkController().sendNewMessage(subject, body);
                    isMessageSent = true;
                }
            }
        }
        // Returns true for every item, including ones other than send, so no selection is passed
        // on to the superclass.
        return true;
    }

    @Override
    public void onToolbarGroupChanged(int oldGroup, int newGroup) {
        // Group changes alter the result of isBackState, so the navigation state is refreshed here
        // to redraw the icon.
        mToolbarManager.notifyNavigationStateChanged();
    }

    public void clearOldDataFromView() {
        // The text is cleared through runOnUiThread, so callers on other threads can use this
        // method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                msgSubjectEdText.setText("");
                msgBodyEdText.setText("");
            }
        });
    }

    /**
     * Lets the next send go through; until it is called, onOptionsItemSelected ignores send after
     * a successful dispatch.
     */
    public void enableClicking() {
        isMessageSent = false;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void notifyViewUpdate() {
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void showError(String errorMessage) {
    }

    @Override
    public void performAction(int action, String message) {
    }
}
