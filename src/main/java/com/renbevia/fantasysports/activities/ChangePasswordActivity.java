/*
 * Shows a change-password form, checks it locally, and passes valid input to
 * NetworkController.changePassword. The outcome comes back later through performAction, which this
 * activity enables by registering itself with ViewController at the end of onCreate. The submit
 * button is disabled while a request is pending and re-enabled when either a success or an error
 * outcome arrives. The navigation drawer is locked closed, and the toolbar arrow just closes the
 * screen.
 */
package com.renbevia.fantasysports.activities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.rey.material.widget.SnackBar;

public class ChangePasswordActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener, ViewUpdater {

     /**
      * SHOW_MESSAGE and SHOW_ERROR are the option codes performAction reacts to. Any other value
      * does nothing.
      */
     public static final int SHOW_MESSAGE = 1;
     public static final int SHOW_ERROR = 2;
    private Button confirmChangePassword;
    private EditText currentPassword;
    private EditText newPassword;
    private EditText repeatedNewPassword;
    private Resources resources;
    private Context context;
    private ToolbarManager mToolbarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        resources = this.getResources();
        // The base context is used only for the connectivity check in the submit handler.
        context=this.getBaseContext();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.main_dl);
        // Locking the drawer closed leaves the toolbar arrow as the only navigation out of this
        // screen.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.main_toolbar);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(resources.getString(R.string.change_passwd_title));

        SnackBar mSnackBar = (SnackBar) findViewById(R.id.main_sn);

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);

        currentPassword = (EditText) this.findViewById(R.id.current_password);
        newPassword = (EditText) this.findViewById(R.id.new_password);
        repeatedNewPassword = (EditText) this.findViewById(R.id.repeated_new_password);

        // Only the two new-password fields are set to single line and masked here.
        newPassword.setSingleLine();
        newPassword.setTransformationMethod(new PasswordTransformationMethod());
        repeatedNewPassword.setSingleLine();
        repeatedNewPassword.setTransformationMethod(new PasswordTransformationMethod());

        confirmChangePassword= (Button) this.findViewById(R.id.change_password_button);
        confirmChangePassword.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                String currentPasswordEditText= currentPassword.getEditableText().toString();
                String newPasswordEditText= newPassword.getEditableText().toString();
                String repeatedNewPasswordEditText= repeatedNewPassword.getEditableText().toString();

                // Checks run in order: any empty field, then a new password shorter than 8
                // characters, then a mismatch. For example, "abc" entered twice shows the length
                // warning, and "abcdefgh" against "abcdefgx" shows the mismatch error.
                if (currentPasswordEditText.equals("") || newPasswordEditText.equals("") || repeatedNewPasswordEditText.equals("")) {

                    DialogUtils.showWarningDialog(getSupportFragmentManager(),
                            resources.getString(R.string.reset_msg_check_all_fields), false);
                }
                else if (newPasswordEditText.length() < 8){

                    DialogUtils.showWarningDialog(getSupportFragmentManager(),
                            resources.getString(R.string.new_password_edit_hint_check), false);

                }
                else if (!(newPasswordEditText.equals(repeatedNewPasswordEditText)) ) {

                        DialogUtils.showErrorDialog(getSupportFragmentManager(),
                                resources.getString(R.string.change_passwd_msg_not_match), false);
                }

                else
                {


                    // Only the button state depends on this check. The change request on the next
                    // lines is sent either way.
                    if (NetworkController.isConnected(true, context)){
                        // Disabling the button blocks repeat submissions until performAction
                        // re-enables it.
                        confirmChangePassword.setEnabled(false);
                        }

                    NetworkController.getNetworkController().changePassword(currentPasswordEditText, newPasswordEditText);


                }
            }});


        // The navigation manager decides between the back arrow and the drawer icon based on the
        // current toolbar group.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, drawer) {
            @Override
            public void onNavigationClick() {
                // Tapping navigation simply closes the screen, and no unsaved input is kept.
                finish();
            }

            @Override
            public boolean isBackState() {
                // The back state holds whenever the toolbar is not in the main group.
                // onCreateOptionsMenu switches it to the contextual group, so the back state
                // applies once the menu exists.
                return super.isBackState() || mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                // The drawer icon's sliding animation is synced only while the main group is
                // active.
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }
        });
        mToolbarManager.registerOnToolbarGroupChangedListener(this);

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        // Registration happens last, after every view the result handlers touch has been assigned.
        ViewController.getViewController().setChangePasswordActivity(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mToolbarManager.createMenu(R.menu.menu_main);
        // Switching to the contextual group makes isBackState true, which keeps the navigation
        // arrow in its back form.
        mToolbarManager.setCurrentGroup(R.id.tb_group_contextual);

        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mToolbarManager.onPrepareMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onToolbarGroupChanged(int groupId, int toGroupId) {
        // Recomputes the navigation icon whenever the toolbar group changes, because isBackState
        // depends on the group.
        mToolbarManager.notifyNavigationStateChanged();
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public void notifyViewUpdate() {

    }

    @Override
    public void showToast(String messageFromService) {

    }

    /**
     * Both branches post their work with runOnUiThread, so this method can be called from any
     * thread. Each branch re-enables the submit button before showing its dialog.
     */
    @Override
    public void performAction(int option, final String message) {

        switch (option) {
            case SHOW_MESSAGE:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confirmChangePassword.setEnabled(true);
                        DialogUtils.showSuccessDialog(getSupportFragmentManager(),
                                getResources().getString(R.string.change_password_done), false, true);


                    }
                });
                break;
            case SHOW_ERROR:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confirmChangePassword.setEnabled(true);
                        // The message supplied by the caller is shown as given.
                        DialogUtils.showErrorDialog(getSupportFragmentManager(),
                                message, false);

                    }
                });
                break;

        }
    }

}
