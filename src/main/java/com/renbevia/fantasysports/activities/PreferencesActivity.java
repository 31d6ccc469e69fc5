/*
 * Shows five yes/no subscription choices (internal messages, emails, SMS, push notifications and
 * calls) and sends them to the server through NetworkController. A boolean intent extra picks one
 * of two modes. When it is true or missing, the form is prefilled from the stored player profile,
 * a password field is shown, and Confirm calls updateProfileSubscribtion with that password. When
 * it is false, a remind-me-later button is shown instead and Confirm calls updateClientGdprTerms.
 * onCreate registers the activity with ViewController, and showError undoes the busy state that
 * onClick sets before a request.
 */
package com.renbevia.fantasysports.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.fantasysports.utils.LanguageTypes;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.EditText;

public class PreferencesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Key of the boolean extra read in onCreate. A missing extra counts as true, so a caller must
     * pass false to get the mode with the remind-me-later button and no password.
     */
    public static String EXTRA_PREFERENCES = "isFromProfileSetting";
    private boolean isFromProfileSetting;
    private Button bConfirm;
    private Button bRemindMeLater;
    private EditText passwordEditText;
    private RadioGroup rgInternalMessages;
    private RadioGroup rgEmails;
    private RadioGroup rgSms;
    private RadioGroup rgPushNotifications;
    private RadioGroup rgCalls;
    private RadioButton rbInternalMessagesYes;
    private RadioButton rbInternalMessagesNo;
    private RadioButton rbEmailsYes;
    private RadioButton rbEmailsNo;
    private RadioButton rbSmsYes;
    private RadioButton rbSmsNo;
    private RadioButton rbPushNotificationsYes;
    private RadioButton rbPushNotificationsNo;
    private RadioButton rbCallsYes;
    private RadioButton rbCallsNo;
    private RelativeLayout mProgressBar;
    private LinearLayout llPrivacyPolicy;

    /**
     * Holds this activity; onClick uses it to read the warning strings.
     */
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        // Read before initToolbar because initToolbar uses this flag to choose the navigation icon
        // and whether the up button is enabled.
        isFromProfileSetting = getIntent().getBooleanExtra(EXTRA_PREFERENCES, true);
        initToolbar();

        context = this;

        // Registers this instance with the ViewController singleton, which makes it reachable from
        // code outside this activity.
        ViewController.getViewController().setPreferencesActivity(this);

        mProgressBar = findViewById(R.id.preferences_progressbar);
        rgInternalMessages = findViewById(R.id.messages_radio_group);
        rgEmails = findViewById(R.id.emails_radio_group);
        rgSms = findViewById(R.id.sms_radio_group);
        rgPushNotifications = findViewById(R.id.push_notifications_radio_group);
        rgCalls = findViewById(R.id.calls_radio_group);
        rbInternalMessagesYes = findViewById(R.id.messages_radio_button_yes);
        rbInternalMessagesNo = findViewById(R.id.messages_radio_button_no);
        rbEmailsYes = findViewById(R.id.emails_radio_button_yes);
        rbEmailsNo = findViewById(R.id.emails_radio_button_no);
        rbSmsYes = findViewById(R.id.sms_radio_button_yes);
        rbSmsNo = findViewById(R.id.sms_radio_button_no);
        rbPushNotificationsYes = findViewById(R.id.push_notifications_radio_button_yes);
        rbPushNotificationsNo = findViewById(R.id.push_notifications_radio_button_no);
        rbCallsYes = findViewById(R.id.calls_radio_button_yes);
        rbCallsNo = findViewById(R.id.calls_radio_button_no);
        bConfirm = findViewById(R.id.b_confirm);
        bRemindMeLater = findViewById(R.id.b_remind_mr_later);
        llPrivacyPolicy = findViewById(R.id.ll_privacy_policy);
        passwordEditText = findViewById(R.id.password_editText);

        bConfirm.setOnClickListener(this);
        bRemindMeLater.setOnClickListener(this);
        llPrivacyPolicy.setOnClickListener(this);

        // The password is asked for only in profile mode, and remind-me-later is offered only in
        // the other mode, so exactly one of the two views is visible.
        passwordEditText.setVisibility(isFromProfileSetting ? View.VISIBLE : View.GONE);
        bRemindMeLater.setVisibility(isFromProfileSetting ? View.GONE : View.VISIBLE);

        // Only profile mode prefills the groups; in the other mode they keep whatever the layout
        // sets, and Confirm refuses to submit until each group has a choice.
        if (isFromProfileSetting)
            initProfileInfo();

    }

    /**
     * Assumes DataController already holds a player; a null player would throw here. Each profile
     * flag selects the yes or no button of its group.
     */
    public void initProfileInfo() {
        UserProfileGlobal profileGlobal = DataController.getInstance().getPlayer();

        setRadioGroupCheck(profileGlobal.isSubscribeInternalMessage(), rgInternalMessages);
        setRadioGroupCheck(profileGlobal.isSubscribeEmail(), rgEmails);
        setRadioGroupCheck(profileGlobal.isSubscribeSms(), rgSms);
        setRadioGroupCheck(profileGlobal.isSubscribeNotification(), rgPushNotifications);
        setRadioGroupCheck(profileGlobal.isSubscribeCall(), rgCalls);
    }

    /**
     * Relies on child order in the layout: index 0 is the yes button and index 1 is the no button.
     * For example, true for emails checks child 0 of rgEmails, so rbEmailsYes.isChecked() later
     * reports true in onClick. Checking one button in a RadioGroup unchecks its sibling.
     */
    public void setRadioGroupCheck(boolean isChecked, RadioGroup group) {
        if (isChecked) {
            RadioButton rb = (RadioButton) group.getChildAt(0);
            rb.setChecked(true);
        } else {
            RadioButton rb = (RadioButton) group.getChildAt(1);
            rb.setChecked(true);
        }
    }

    /**
     * Makes the toolbar the support action bar, adjusts the window for the API level, and chooses
     * the navigation icon and the up button from isFromProfileSetting.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) toolbar.getLayoutParams();

        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        } else {
            // Below API 19 the toolbar margins are zeroed; the changed params take effect at
            // setLayoutParams further down.
            lp.setMargins(0, 0, 0, 0);
        }

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.toolbar_color));
        }

        if (isFromProfileSetting) {
            String selectedLang = DataController.getInstance().getSelectedLanguage();
            // In profile mode, a selected language equal to LanguageTypes.FAS (ignoring case) gets
            // the right-pointing arrow, and any other language gets the usual back arrow.
            toolbar.setNavigationIcon(selectedLang.equalsIgnoreCase(LanguageTypes.FAS.toString()) ? R.drawable.ic_arrow_right : R.drawable.ic_arrow_back);
        }

        // Applies the params after the possible margin change above.
        toolbar.setLayoutParams(lp);
        // A navigation manager attached below also handles navigation clicks, calling
        // onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            if (isFromProfileSetting) {
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setDefaultDisplayHomeAsUpEnabled(true);
            }

            ab.setTitle(getResources().getString(R.string.notifications_settings));
        }
        // Outside profile mode the icon is set here, so both modes show a navigation icon.
        if (!isFromProfileSetting)
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        final ToolbarManager mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, (DrawerLayout) findViewById(R.id.main_dl)) {
            public void onNavigationClick() {
                onBackPressed();
            }

            @Override
            public boolean isBackState() {
                // The toolbar is in the back state whenever its current group is not the main
                // group.
                return super.isBackState() || mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                // The drawer's sliding progress is synced only while the main toolbar group is
                // showing.
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }

        });


    }

    /**
     * Dispatches on the id of the clicked view: Confirm, remind me later, or the privacy-policy
     * row.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.b_confirm) {

            // getCheckedRadioButtonId returns -1 for a group with nothing checked, so a single
            // unanswered group shows the warning and sends nothing.
            if (rgInternalMessages.getCheckedRadioButtonId() == -1
                    || rgEmails.getCheckedRadioButtonId() == -1
                    || rgSms.getCheckedRadioButtonId() == -1
                    || rgPushNotifications.getCheckedRadioButtonId() == -1
                    || rgCalls.getCheckedRadioButtonId() == -1) {
                DialogUtils.showWarningDialog(getSupportFragmentManager(), context.getString(R.string.preferences_error_messages), false);
            } else {
                if (isFromProfileSetting) {
                    // An empty password shows a warning instead of sending the request.
                    if (!passwordEditText.getText().toString().isEmpty()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        // Confirm stays disabled and the overlay stays visible until showError
                        // resets them, which blocks a second submission while the first is
                        // pending.
                        bConfirm.setEnabled(false);
                        // The argument order is internal messages, push, calls, emails, SMS, which
                        // differs from the field order on screen; keep it matched to the
                        // NetworkController signature.
                        NetworkController.getNetworkController().updateProfileSubscribtion(passwordEditText.getText().toString(),
                                rbInternalMessagesYes.isChecked(), rbPushNotificationsYes.isChecked(), rbCallsYes.isChecked(), rbEmailsYes.isChecked(), rbSmsYes.isChecked());
                    } else {
                        DialogUtils.showWarningDialog(getSupportFragmentManager(), context.getString(R.string.note_enter_password), false);

                    }

                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    bConfirm.setEnabled(false);
                    // Same flag order as the profile call, but with no password.
                    NetworkController.getNetworkController().updateClientGdprTerms(rbInternalMessagesYes.isChecked(), rbPushNotificationsYes.isChecked(), rbCallsYes.isChecked(), rbEmailsYes.isChecked(), rbSmsYes.isChecked());
                }
            }
        } else if (id == R.id.b_remind_mr_later) {
            // Closes the screen without sending any choices.
            finish();
        } else if (id == R.id.ll_privacy_policy) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        }

    }

    /**
     * The dialog is requested on the calling thread. Re-enabling Confirm and hiding the overlay go
     * through runOnUiThread, which runs the code at once when already on the main thread and
     * otherwise posts it there.
     */
    public void showError(String errorMessage) {
        DialogUtils.showErrorDialog(getSupportFragmentManager(), errorMessage, false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bConfirm.setEnabled(true);
                mProgressBar.setVisibility(View.GONE);
            }
        });

    }
}
