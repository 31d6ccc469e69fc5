/*
 * Shows the user's daily, weekly and monthly deposit caps and lets them be changed. onCreate
 * builds the screen behind a loading animation, asks NetworkController for the current limits and
 * registers with ViewController. The reply reaches performAction, which swaps the loader for the
 * form and fills the fields from DataController. Saving sends a DepositLimits object through
 * NetworkController, and the save button stays disabled until performAction or
 * showAppropriateDialog reports the outcome. Resources and the main-thread Handler live in static
 * fields set in onCreate, so the callbacks that use them depend on onCreate having run first.
 */
package com.renbevia.fantasysports.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.network.socket.RIdValues;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.fantasysports.utils.LoadAnimation;
import com.renbevia.fantasysports.utils.Utils;
import com.renbevia.loginregistration.entity.DepositLimits;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.EditText;
import com.rey.material.widget.FloatingActionButton;
import com.rey.material.widget.SnackBar;

/**
 * Implements ViewUpdater so that ViewController can hand this screen server replies
 * (performAction) and errors (showError) once it has been registered through
 * setDepositLimitsActivity.
 */
public class DepositLimitsActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener, ViewUpdater {

    private ToolbarManager mToolbarManager;
    private LinearLayout animContent;
    private RelativeLayout depositLimitsContent;
    private static Resources resources;
    private static Handler handler;
    private FloatingActionButton saveButton;
    private EditText singleDeposit, dayDeposit, weekDeposit, monthDeposit;
    /**
     * Chooses which view showContentOrLoadingIndicator fades in: false keeps the loader, and it
     * becomes true when the first limits reply arrives.
     */
    private static boolean contentLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_limits);
        resources = getResources();
        // Bound to the main looper, so the runnable that performAction posts for a save reply runs
        // on the UI thread.
        handler = new Handler(getMainLooper());
        animContent = (LinearLayout) this.findViewById(R.id.load_content);
        // Runs until showContentOrLoadingIndicator calls LoadAnimation.endAnimation after the
        // loader has faded out.
        new LoadAnimation(animContent);
        depositLimitsContent = (RelativeLayout) this.findViewById(R.id.deposit_limit_content);
        DrawerLayout dl = (DrawerLayout) this.findViewById(R.id.main_dl);
        // The drawer is locked shut, so the toolbar's navigation icon works only as a back button.
        dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Toolbar tb = (Toolbar) this.findViewById(R.id.main_toolbar);
        setSupportActionBar(tb);
        getSupportActionBar().setTitle(resources.getString(R.string.deposit_limits));
        SnackBar sn = (SnackBar) this.findViewById(R.id.main_sn);
        saveButton = (FloatingActionButton) this.findViewById(R.id.dep_limit_update_save);
        saveButton.setIcon(getResources().getDrawable(R.drawable.ic_done_white_24dp), true);
        singleDeposit = (EditText) findViewById(R.id.max_amount);
        dayDeposit = (EditText) findViewById(R.id.max_day);
        weekDeposit = (EditText) findViewById(R.id.max_week);
        monthDeposit = (EditText) findViewById(R.id.max_month);
        mToolbarManager = new ToolbarManager(getDelegate(), tb, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        // Tapping navigation closes the screen. Back state holds whenever the toolbar group is not
        // tb_group_main, and onCreateOptionsMenu switches to tb_group_contextual, so the back
        // arrow is what the user sees.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), tb, dl) {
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
                return super.shouldSyncDrawerSlidingProgress()
                        && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }
        });
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
        tb.setNavigationIcon(R.drawable.ic_arrow_back);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check only rejects empty text. It does not compare the values, so a weekly
                // cap below the daily one still passes.
                if (isDayDepositValid() && isWeekDepositValid() && isMonthDepositValid()) {
                    // Disabled until a save result arrives (UPDATE_DEPOSIT_LIMITS_RID or showAppropriateDialog),
                    // which blocks a second submit while one is pending.
                    saveButton.setEnabled(false);
                    DepositLimits depositLimits = new DepositLimits();
                    // Each field goes through Utils.removeFirstZeros before it is stored, and
                    // empty text would be sent as "0".
                    depositLimits.setMaxDayDeposit(dayDeposit.getText().toString().equals("") ? "0" : Utils.removeFirstZeros(dayDeposit.getText().toString()));
                    depositLimits.setMaxWeekDeposit(weekDeposit.getText().toString().equals("") ? "0" : Utils.removeFirstZeros(weekDeposit.getText().toString()));
                    depositLimits.setMaxMonthDeposit(monthDeposit.getText().toString().equals("") ? "0" : Utils.removeFirstZeros(monthDeposit.getText().toString()));
                    NetworkController.getNetworkController().setDepositLimits(depositLimits);
                } else {
                    // getContext returns this activity, so the message is read from its own
                    // resources.
                    DialogUtils.showErrorDialog(getSupportFragmentManager(), DepositLimitsActivity.this.getContext().getString(R.string.fill_all_fields), false);
                }
            }
        });
        // The reply comes back through performAction with DEPOSIT_LIMITS_RID, which fills the form
        // and hides the loader.
        NetworkController.getNetworkController().getDepositLimits();
        ViewController.getViewController().setDepositLimitsActivity(this);
    }

    /**
     * Each validator only tests for non-empty text; length, format and range are not checked here.
     */
    private boolean isDayDepositValid() {
        return !dayDeposit.getText().toString().isEmpty();
    }

    private boolean isWeekDepositValid() {
        return !weekDeposit.getText().toString().isEmpty();
    }

    private boolean isMonthDepositValid() {
        return !monthDeposit.getText().toString().isEmpty();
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

    private void SetInfoTextView(final ImageView ll_info_image, final TextView
            ll_info_right_side_text, final TextView ll_info_under_side_text) {
        ll_info_right_side_text.post(new Runnable() {
            @Override
            public void run() {
                int imageViewHeight = ll_info_image.getHeight();
                int textViewHeight = ll_info_right_side_text.getLineHeight();
                int rowCount = roundUp(imageViewHeight, textViewHeight);
                if (rowCount < ll_info_right_side_text.getLineCount()) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                            ll_info_right_side_text.getLayoutParams();
                    params.height = rowCount * textViewHeight + 2;
                    ll_info_right_side_text.setLayoutParams(params);
                    int startPointOfLine = ll_info_right_side_text.getLayout().getLineStart(rowCount);
                    ll_info_under_side_text.setText(ll_info_right_side_text.getText().toString().substring
                            (startPointOfLine));
                    ll_info_right_side_text.setText(ll_info_right_side_text.getText()
                            .toString().substring(0, startPointOfLine - 1));
                }
            }
        });
    }

    /**
     * Integer ceiling division for a positive divisor, for example roundUp(50, 16) = (50 + 15) /
     * 16 = 4.
     */
    private static int roundUp(int num, int divisor) {
        return (num + divisor - 1) / divisor;
    }

    @Override
    public void showError(final String message) {
        // Moved onto the UI thread because showing the dialog works through the fragment manager.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showErrorDialog(getSupportFragmentManager(), message, false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on every resume, so ViewController routes replies to the instance the
        // user is looking at.
        ViewController.getViewController().setDepositLimitsActivity(this);
    }

    @Override
    public void performAction(int from, String data) {
        switch (from) {
            // deposit limits received
            case RIdValues.DEPOSIT_LIMITS_RID:
                // Switches to the loaded state before filling the fields. A null limit from
                // DataController is shown as an empty field rather than the text "null".
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contentLoaded = true;
                        showContentOrLoadingIndicator();
                        DepositLimits depositLimits = DataController.getInstance().getDepositLimits();
                        dayDeposit.setText(depositLimits.getMaxDayDeposit() != null
                                ? depositLimits.getMaxDayDeposit(): "");
                        weekDeposit.setText(depositLimits.getMaxWeekDeposit() != null ? depositLimits.getMaxWeekDeposit(): "");
                        monthDeposit.setText(depositLimits.getMaxMonthDeposit() != null ? depositLimits.getMaxMonthDeposit(): "");
                    }
                });
                break;
            // deposit limits saved
            case RIdValues.UPDATE_DEPOSIT_LIMITS_RID:
                // Re-enables saving and confirms success. Both steps are posted through the
                // main-looper handler because they touch views.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        saveButton.setEnabled(true);
                        DialogUtils.showSuccessDialog(getSupportFragmentManager(),
                                resources.getString(R.string.change_deposit_limits_success), false,false);
                    }
                });
        }
    }

    /**
     * Cross-fades over 1000 ms. When contentLoaded is true, the form goes from alpha 0 to 1 while
     * the loader fades to 0 and is set GONE at the end; when false, the roles swap.
     */
    private void showContentOrLoadingIndicator() {
        final View contentVisibleView = contentLoaded ? depositLimitsContent : animContent;
        final View hideView = contentLoaded ? animContent : depositLimitsContent;
        contentVisibleView.setAlpha(0f);
        contentVisibleView.setVisibility(View.VISIBLE);
        contentVisibleView.animate()
                .alpha(1f)
                .setDuration(1000)
                .setListener(null);
        hideView.animate()
                .alpha(0f)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideView.setVisibility(View.GONE);
                        // The loading animation is stopped only when the loader is the view being
                        // hidden.
                        if (contentLoaded) {
                            LoadAnimation.endAnimation();
                        }
                    }
                });
    }

    @Override
    public void showToast(String message) {
    }

    /**
     * Reports the result of a save: the given error text on failure, or the success string from
     * DataController's resources. Either way it then re-enables the save button on the UI thread.
     */
    public void showAppropriateDialog(boolean success, String error) {
        String message;
        if (!success) {
            message = error;
            DialogUtils.showErrorDialog(getSupportFragmentManager(), message, false);
        } else {
            message = DataController.getResources().getString(R.string.msg_success_deposit_limits_view);
            DialogUtils.showSuccessDialog(getSupportFragmentManager(), message, false,false);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                saveButton.setEnabled(true);
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void notifyViewUpdate() {

    }
}
