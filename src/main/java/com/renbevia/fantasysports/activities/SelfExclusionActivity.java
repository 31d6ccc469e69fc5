/*
 * Lets the user pick a self-exclusion period from a spinner and send it through the shared
 * NetworkController, with a fading loader shown while the request runs. The activity hands itself
 * to ViewController, and replies come back through performAction: SHOW_MESSAGE hides the loader
 * and logs the user out, while SHOW_ERROR hides it and shows a failure dialog. Both replies are
 * moved to the main thread before they touch views. At start it also splits an info text so the
 * lines that fit beside the icon stay there and the rest moves below it.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.fantasysports.utils.LoadAnimation;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;

public class SelfExclusionActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener, ViewUpdater {

    /**
     * Request codes handled by performAction; any other code is ignored.
     */
    public static final int SHOW_ERROR = 2;
    public static final int SHOW_MESSAGE = 1;
    private Handler handler;
    private ToolbarManager mToolbarManager;
    private Context context;
    private Resources resources;
    private LinearLayout loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_execusion);
        resources = getResources();
        context = getBaseContext();
        // Created in onCreate on the main thread, so runnables posted to it run on the UI thread.
        handler = new Handler();
        final Spinner spinnerCountries = findViewById(R.id.exclusion_spinner);
        // The spinner's options come from the exclusion_period array, and the click handler maps
        // positions 0 to 2 to request fragments.
        final String[] availablePeriods = resources.getStringArray(R.array.exclusion_period);

        DrawerLayout drawerLayout = findViewById(R.id.main_dl);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);

        ImageView icon = findViewById(R.id.icon);
        TextView iconSideText = findViewById(R.id.icon_side_text);
        TextView iconUnderText = findViewById(R.id.icon_under_text);

        loader = findViewById(R.id.load_lineup_content);
        // LoadAnimation is bound to the loader view here; the instance is not kept, and the
        // fade-out later calls the static LoadAnimation.endAnimation.
        new LoadAnimation(loader);

        SetInfoTextView(icon, iconSideText, iconUnderText);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, availablePeriods);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_view);
        spinnerCountries.setAdapter(spinnerArrayAdapter);

        Button actionButton = findViewById(R.id.self_exclusion_btn);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent and the loader stays hidden when isConnected reports no
                // connection.
                if (NetworkController.isConnected(true, context)) {
                    showContentOrLoadingIndicator(true);
                    // The period becomes a bare JSON key/value fragment: position 0 gives
                    // "months":"6", 1 gives "years":"1", 2 gives "years":"100", and any other
                    // position leaves the string empty.
                    String periodJson="";
                    switch (spinnerCountries.getSelectedItemPosition()) {
                        case 0:
                            periodJson="\"months\":\"6\"";
                            break;
                        case 1:
                            periodJson="\"years\":\"1\"";
                            break;
                        case 2:
                            periodJson="\"years\":\"100\"";
                            break;
                    }

                    // No result is read here; the loader is hidden again only in performAction.
                    NetworkController.getNetworkController().setSelfExclusion(periodJson);

                }
            }
        });
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, drawerLayout) {
            @Override
            public void onNavigationClick() {
                // Navigation finishes the screen directly instead of going through back handling.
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
        getSupportActionBar().setTitle(resources.getString(R.string.self_exclusion));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        ViewController.getViewController().setSelfEclusionActivity(this);

    }

    /**
     * Fades the loader over 1000 ms: showing resets alpha to 0, makes it visible and fades it to 1
     * with the listener cleared, while hiding fades it to 0 and only then sets it GONE and ends
     * the load animation.
     */
    private void showContentOrLoadingIndicator(boolean showLoader) {

        if (!showLoader) {
            loader.animate().alpha(0f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    loader.setVisibility(View.GONE);
                    LoadAnimation.endAnimation();
                }
            });
        } else {
            loader.setAlpha(0f);
            loader.setVisibility(View.VISIBLE);
            loader.animate().alpha(1f).setDuration(1000).setListener(null);
        }
    }

    private void SetInfoTextView(final ImageView icon, final TextView iconSideText, final TextView iconUnderText) {
        // Posted to the text view so it runs after layout, when the icon height, the line height
        // and the text Layout are known.
        iconSideText.post(new Runnable() {
            @Override
            public void run() {

                int iconHeight = icon.getHeight();
                int lineHeight = iconSideText.getLineHeight();
                // nbrLines is how many text lines the icon's height spans, rounded up: a 100 px
                // icon with 32 px lines gives (100 + 31) / 32 = 4.
                int nbrLines = roundUp(iconHeight, lineHeight);
                // The text is split only when it has more lines than that; otherwise it stays
                // whole beside the icon.
                if (nbrLines < iconSideText.getLineCount()) {
                    LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) iconSideText.getLayoutParams());
                    // The side view is cut to exactly nbrLines lines plus 2 px, 4 × 32 + 2 = 130
                    // px in the example.
                    params.height = nbrLines * lineHeight + 2;
                    iconSideText.setLayoutParams(params);

                    // getLineStart(nbrLines) is the character index where the first overflowing
                    // line begins; the text from there moves to the lower view, and the side view
                    // keeps everything before it except its last character.
                    int lineEndIndex = iconSideText.getLayout().getLineStart(nbrLines);
                    String text2 = iconSideText.getText().toString().substring(lineEndIndex);
                    iconUnderText.setText(text2);
                    iconSideText.setText(iconSideText.getText().toString().substring(0, lineEndIndex - 1));
                }
            }
        });
    }

    /**
     * Integer ceiling division for positive values; a zero divisor, such as a zero line height,
     * throws ArithmeticException.
     */
    private static int roundUp(int num, int divisor) {
        return (num + divisor - 1) / divisor;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mToolbarManager.createMenu(R.menu.menu_main);
        // After the menu is built the contextual group is made current, which makes isBackState
        // true and shows the navigation icon as back.
        mToolbarManager.setCurrentGroup(R.id.tb_group_contextual);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mToolbarManager.onPrepareMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void notifyViewUpdate() {
    }

    @Override
    public void onToolbarGroupChanged(int i, int i1) {
        mToolbarManager.notifyNavigationStateChanged();
    }

    @Override
    public void performAction(int requestCode, final String body) {
        switch (requestCode) {

            case SHOW_MESSAGE:
                // On success the loader is hidden, then ViewController logs out with this activity
                // as context and NetworkController is asked for the logout call; body is not used
                // in either case.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showContentOrLoadingIndicator(false);
                        ViewController.getViewController().logout(getContext());
                        NetworkController.getNetworkController().getUserLogoutCall();
                    }
                });
                break;
            case SHOW_ERROR:
                // Errors reach the main thread through runOnUiThread rather than the handler;
                // either way the dialog is shown on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showContentOrLoadingIndicator(false);
                        DialogUtils.showErrorDialog(getSupportFragmentManager(),
                                resources.getString(R.string.self_exclusion_period_fail),
                                false);

                    }
                });
                break;
        }
    }

    /**
     * Toasts and errors sent through ViewUpdater are ignored here; a failed request shows up as
     * SHOW_ERROR instead.
     */
    @Override
    public void showToast(String message) {
    }

    @Override
    public void showError(String errorMessage) {
    }

    @Override
    public Context getContext() {
        return this;
    }

}
