/*
 * Lets the signed-in player verify their phone number. The number is shown inside the info text,
 * one button asks the server for a code and the other sends the typed code. Both requests use the
 * username read from DataController when the screen is created. The activity registers itself with
 * ViewController so that request results can reach it. Errors come back through showError and
 * messages through showToast, and each is shown as a dialog on the main thread.
 */
package com.renbevia.fantasysports.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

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
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.rey.material.widget.SnackBar;

public class VerifyAccountActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener,
        ViewUpdater {
    /**
     * Cached once in onCreate. Both the send-code and verify requests use this value, so a later
     * change to the player's username does not reach this screen.
     */
    private String username;
    private EditText verificationCodeEditText;
    private ToolbarManager mToolbarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_account);

        DrawerLayout drawerLayout = findViewById(R.id.main_dl);
        // The drawer stays locked closed, so the layout only hosts the toolbar and cannot be
        // swiped open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.verify_account_title));
        SnackBar snackBar = findViewById(R.id.main_sn);
        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        ToolbarManager.BaseNavigationManager toolbarManager = new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable,
                getSupportFragmentManager(), toolbar, drawerLayout) {

            @Override
            public void onNavigationClick() {
                finish();
            }

            @Override
            public boolean isBackState() {
                // Reports a back state whenever the current toolbar group is not the main group.
                // onCreateOptionsMenu switches to the contextual group, so once the menu exists
                // this returns true.
                return super.isBackState() || mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                // The drawer's sliding progress is mirrored on the navigation icon only while the
                // main group is current.
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }
        };
        mToolbarManager.setNavigationManager(toolbarManager);
        // Registering here makes onToolbarGroupChanged run on each group switch, which refreshes
        // the navigation icon state.
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        username = DataController.getInstance().getPlayer().getUsername();
        String phoneNo = DataController.getInstance().getPlayer().getPhone();

        Button sendVerificationCodeButton = findViewById(R.id.send_verification_code_button);
        Button verifyButton = findViewById(R.id.verify_account_button);
        verificationCodeEditText = findViewById(R.id.verification_code);

        TextView info1 = findViewById(R.id.info1);
        // The phone number is wrapped in a white font tag before it is put into the va_info1
        // format string. Html.fromHtml then renders that colour in the TextView.
        String s = String.format(getResources().getString(R.string.va_info1), "<font color=\"#ffffff\">" + phoneNo + "</font>");
        info1.setText(Html.fromHtml(s));

        sendVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No input is checked here. Each tap sends a new code request for the cached
                // username.
                NetworkController.getNetworkController().getUserPhoneVerificationCode(username);
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = verificationCodeEditText.getText().toString();
                // An empty field shows a warning dialog and returns early, so no verify request is
                // sent without a code.
                if(code == null || code.isEmpty()){
                    DialogUtils.showWarningDialog(getSupportFragmentManager(),
                            getResources().getString(R.string.va_msg_enter_code), false);
                    return;
                }
                NetworkController.getNetworkController().getVerifyUserPhoneCall(username, code);
            }
        });

        // ViewController keeps this instance so that network results can call showError and
        // showToast on it.
        ViewController.getViewController().setVerifyAccountActivity(this);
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
    public void showError(final String err) {
        // runOnUiThread lets this be called from any thread while the dialog is still shown on the
        // main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showErrorDialog(getSupportFragmentManager(), err, false);
            }
        });
    }

    @Override
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Messages are shown as a success dialog rather than an Android toast.
                DialogUtils.showSuccessDialog(getSupportFragmentManager(), msg, false, true);
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Update notifications change nothing on this screen. performAction below is empty as well.
     */
    @Override
    public void notifyViewUpdate() {

    }

    @Override
    public void performAction(int code, String msg) {

    }

}
