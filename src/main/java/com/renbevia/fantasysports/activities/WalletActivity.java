/*
 * Shows the wallet menu screen. It first checks that the app config and its main section are
 * loaded; if either is missing it starts the welcome screen and finishes. Four text entries share
 * one click listener, which opens the matching tabbed activity only when NetworkController reports
 * a connection. The wallet entry is shown only when the main config enables transfers. Its
 * ViewUpdater callbacks other than getContext do nothing.
 */
package com.renbevia.fantasysports.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.entities.AppConfig;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.SnackBar;

public class WalletActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener, ViewUpdater {
    private SnackBar mSnackBar;
    private ToolbarManager mToolbarManager;
    /**
     * Kept so the anonymous click listener can pass this activity to
     * NetworkController.isConnected.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_main);

        // Set when the config is null, or when it exists but getMain() returns null. For example,
        // a null config gives needRedirect = true and mainConfig stays null.
        boolean needRedirect = false;
        Resources resources = getResources();
        context = this;


        AppConfig config = DataController.getInstance().getAppConfig();
        AppConfig.MainConfig mainConfig = null;
        if (config != null) {
            mainConfig = config.getMain();
            if (mainConfig == null) {
                needRedirect = true;
            }
        }else{
            needRedirect = true;
        }


        // finish() only schedules the close, so the view setup below still runs during this call.
        if (needRedirect) {
            WelcomeViewActivity.startActivity(this, true, false);
            finish();
        }
        DrawerLayout drawerLayout = findViewById(R.id.main_dl);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(resources.getString(R.string.wallet_main_title));

        mSnackBar = findViewById(R.id.main_sn);
        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        ToolbarManager.BaseNavigationManager toolbarManager = new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, drawerLayout) {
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


        // One listener serves all four entries. It passes the clicked view's id to openTabsView,
        // and does nothing when isConnected returns false.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isConnected = NetworkController.isConnected(true, context);

                if (isConnected) {
                    openTabsView(v.getId());
                }
            }
        };
        TextView walletButton = findViewById(R.id.w_a_wallet);
        walletButton.setOnClickListener(l);
        TextView historyButton = findViewById(R.id.w_a_history);
        historyButton.setOnClickListener(l);
        TextView depositButton = findViewById(R.id.w_a_deposit);
        depositButton.setOnClickListener(l);
        TextView withdrawButton = findViewById(R.id.w_a_withdraw);
        withdrawButton.setOnClickListener(l);
        // Uses GONE, so the entry takes no space when hidden. A null mainConfig or
        // isTransferEnabled() == false hides it; only an enabled transfer flag shows it.
        walletButton.setVisibility((mainConfig == null || !mainConfig.isTransferEnabled()) ? View.GONE : View.VISIBLE);


    }


    /**
     * Chooses the target activity from the clicked id. Wallet opens WalletActivityTabs and history
     * opens HistoryActivityTabs.
     */
    private void openTabsView(int id) {

        Intent intent = null;


        if (id == R.id.w_a_wallet) {
            intent = new Intent(WalletActivity.this, WalletActivityTabs.class);
        } else if (id == R.id.w_a_history) {
            intent = new Intent(WalletActivity.this, HistoryActivityTabs.class);
        } else if (id == R.id.w_a_deposit) {
            // Deposit and withdraw open the same activity. The "viewId" extra carries the clicked
            // id so that activity can tell the two apart.
            intent = new Intent(WalletActivity.this, DepositWithdrawActivityTabs.class);
            intent.putExtra("viewId", R.id.w_a_deposit);
        } else if (id == R.id.w_a_withdraw) {
            intent = new Intent(WalletActivity.this, DepositWithdrawActivityTabs.class);
            intent.putExtra("viewId", R.id.w_a_withdraw);
        }
        startActivity(intent);
        // Replaces the default transition with a fade for every entry this method opens.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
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

    /**
     * Exposes the snackbar found in onCreate.
     */
    public SnackBar getSnackBar() {
        return mSnackBar;
    }


    /**
     * This screen takes no action on any ViewUpdater callback except getContext.
     */
    @Override
    public void notifyViewUpdate() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void performAction(int code, String msg) {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
