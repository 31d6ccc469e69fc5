/*
 * Builds the navigation menu from the main_menu layout inside a given FrameLayout and links its
 * items to screens. The constructor reads the sign-in state once from DataController, then runs
 * initView (finds views and hides items the app config turns off), initInfo (fills name, avatar,
 * balance and unread count, or shows the guest menu) and setListeners, and registers itself with
 * ViewController so that notifyViewUpdate can refresh the balance. A shared clicked flag lets only
 * one guarded menu tap start an activity until enableMenuClicking clears it. Contest tab items
 * navigate through ViewController and highlight the chosen tab with setSelectedCurrentMenuItem,
 * which also stores the choice in ViewController.currentSelectedItem.
 */
package com.renbevia.fantasysports.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.ChangePasswordActivity;
import com.renbevia.fantasysports.activities.DepositLimitsActivity;
import com.renbevia.fantasysports.activities.HelpActivity;
import com.renbevia.fantasysports.activities.LanguageActivity;
import com.renbevia.fantasysports.activities.MessagesActivity;
import com.renbevia.fantasysports.activities.PersonalDetailsActivity;
import com.renbevia.fantasysports.activities.PreferencesActivity;
import com.renbevia.fantasysports.activities.RegistrationActivity;
import com.renbevia.fantasysports.activities.SelfExclusionActivity;
import com.renbevia.fantasysports.activities.TicketActivity;
import com.renbevia.fantasysports.activities.VerifyAccountActivity;
import com.renbevia.fantasysports.activities.WalletActivity;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.rey.material.widget.TextView;

public class AccountViewMain implements ViewUpdater {

    /**
     * Tab indices passed to ViewController.goToContestTab, matched by the switch in
     * setSelectedCurrentMenuItem and stored in ViewController.currentSelectedItem.
     */
    private static final int LOBBY = 0;
    private static final int MY_LINEUPS = 1;
    private static final int CONTESTS = 2;

    private LinearLayout accountHeaderViewLayout;
    private LinearLayout accountMenuViewLayout;
    private LinearLayout guestMenuViewLayout;
    private LinearLayout mainMenuViewLayout;
    private RelativeLayout accountViewLayout;
    private ImageView avatarImageView;
    private ImageView arrowImageView;
    private TextView accountBalanceView;

    private TextView languageGuest;
    private TextView helpTextViewGuest;
    private android.widget.TextView signinTextView;

    private android.widget.TextView lobbbyTextView;
    private android.widget.TextView lineupsTextView;
    private android.widget.TextView contestsTextView;
    private android.widget.TextView walletTextView;
    private android.widget.TextView messagesTextView;
    private android.widget.TextView helpTextView;

    private android.widget.TextView personalDetailsTextView;
    private android.widget.TextView changePasswdTextView;
    private android.widget.TextView depositLimitsTextView;
    private android.widget.TextView verifyAccountTextView;
    private android.widget.TextView selfexeTextView;
    private android.widget.TextView signoutTextView;
    private android.widget.TextView registerTextView;
    
    private android.widget.TextView mTicketTxt;

    private Context context;
    private Resources resources;

    /**
     * Read once in the constructor, so the menu shown and the listeners attached stay fixed for
     * this instance even if the sign-in state changes later.
     */
    private boolean isSignIn;
    /**
     * True while the account submenu replaces the main menu; the header click flips it, and
     * initInfo reads it to restore the matching arrow and menu.
     */
    private boolean isAccountShown = false;

    private android.widget.TextView notificationSettingsTxt;

    /**
     * Shared by the balance view and both menu item listener classes: the first accepted tap sets
     * it, and later guarded taps do nothing until enableMenuClicking resets it.
     */
    private boolean clicked = false;
    /**
     * Static, so every instance shares these colors; each constructor assigns them again from its
     * own resources.
     */
    private static int menuBarBackground;
    private static int selectedMenuItemColor;

    public AccountViewMain(FrameLayout frameLayout, LayoutInflater inflater) {
        accountViewLayout = (RelativeLayout) inflater.inflate(R.layout.main_menu, null);
        // With a null parent the inflated root is not attached anywhere, so it is added to the
        // frame here by hand.
        frameLayout.addView(accountViewLayout);

        resources = frameLayout.getResources();
        context = frameLayout.getContext();
        // Decides the whole layout mode: signed-in menus and listeners, or the guest menu.
        isSignIn = DataController.getInstance().isSignIn();

        // Order matters: initInfo and setListeners use the view fields that initView fills, and
        // they would hit null references if run first.
        initView();
        initInfo();
        setListeners();
        // Registering this instance lets ViewController reach it later, for example to call
        // notifyViewUpdate.
        ViewController.getViewController().setAccountView(this);
        selectedMenuItemColor = resources.getColor(R.color.accent2);
        menuBarBackground = resources.getColor(R.color.tabTextColor);
    }

    private void initView() {
        mainMenuViewLayout = (LinearLayout) accountViewLayout.findViewById(R.id.main_menu);

        arrowImageView = (ImageView) accountViewLayout.findViewById(R.id.arrow);

        accountBalanceView = (TextView) accountViewLayout.findViewById(R.id.user_balance);

        avatarImageView = (ImageView) accountViewLayout.findViewById(R.id.account_avatar);
        // Guest avatar by default; initInfo replaces it for a signed-in player whose gender is
        // set.
        avatarImageView.setImageResource(R.drawable.ic_user_guest);

        accountHeaderViewLayout = (LinearLayout) accountViewLayout.findViewById(R.id.account_header_view);
        accountMenuViewLayout = (LinearLayout) accountViewLayout.findViewById(R.id.account_menu);

        lobbbyTextView = (TextView) accountViewLayout.findViewById(R.id.lobby);
        contestsTextView = (TextView) accountViewLayout.findViewById(R.id.contests);
        lineupsTextView = (TextView) accountViewLayout.findViewById(R.id.lineups);
        personalDetailsTextView = (TextView) accountViewLayout.findViewById(R.id.personal_details);
        messagesTextView = (TextView) accountViewLayout.findViewById(R.id.messages);
        walletTextView = (TextView) accountViewLayout.findViewById(R.id.wallet);
        changePasswdTextView = (TextView) accountViewLayout.findViewById(R.id.change_password);
        verifyAccountTextView = (TextView) accountViewLayout.findViewById(R.id.verify);
        selfexeTextView = (TextView) accountViewLayout.findViewById(R.id.self_exclusion);
        depositLimitsTextView = (TextView) accountViewLayout.findViewById(R.id.limits);
        signoutTextView = (TextView) accountViewLayout.findViewById(R.id.signout);
        helpTextView = (TextView) accountViewLayout.findViewById(R.id.help);

        helpTextViewGuest = (TextView) accountViewLayout.findViewById(R.id.help_guest);
        languageGuest = (TextView) accountViewLayout.findViewById(R.id.language_guest);

        guestMenuViewLayout = (LinearLayout) accountViewLayout.findViewById(R.id.guest_menu);
        signinTextView = (TextView) accountViewLayout.findViewById(R.id.signin);
        registerTextView = (android.widget.TextView) accountViewLayout.findViewById(R.id.register);
        
        notificationSettingsTxt = (android.widget.TextView) accountViewLayout.findViewById(R.id.notifications_settings);
        
        mTicketTxt = (android.widget.TextView) accountViewLayout.findViewById(R.id.ticket);

        // With no app config loaded, none of the four optional items below is hidden.
        if (DataController.getInstance().getAppConfig() != null) {
            AppConfig.MainConfig config = DataController.getInstance().getAppConfig().getMain();

            // Each item is hidden with GONE, so it takes no space and the items after it move up.
            if (!config.isHaveMessages()) {
                messagesTextView.setVisibility(View.GONE);
            }

            if (!config.isHaveSelfExclusion()) {
                selfexeTextView.setVisibility(View.GONE);
            }

            if (!config.isDepositLimits()) {
                depositLimitsTextView.setVisibility(View.GONE);
            }

            if (!config.isHaveVerifyAccount()) {
                verifyAccountTextView.setVisibility(View.GONE);
            }
        }
    }

    public void initInfo() {
        if (isSignIn) {
            UserProfileGlobal userProfileDTO = DataController.getInstance().getPlayer();
            // These two views are looked up on each call instead of being kept in fields.
            android.widget.TextView loginName = (android.widget.TextView) accountViewLayout.findViewById(R.id.user_name);
            android.widget.TextView msgCount = (android.widget.TextView) accountViewLayout.findViewById(R.id.unread_msg_count);
            if (userProfileDTO != null) {
                // First and last names are joined with one space, for example "Jane" and "Doe"
                // give "Jane Doe".
                String name = userProfileDTO.getFirstName().concat(" ").concat(userProfileDTO.getLastName());
                loginName.setText(name);
                updateBalance();
                // A null gender keeps the guest avatar; "M" or "m" gives the male icon, and any
                // other non-null value, even an empty string, gives the female icon.
                String gender = userProfileDTO.getGender();

                if (gender != null) {
                    if (gender.equalsIgnoreCase("M")) {
                        avatarImageView.setImageResource(R.drawable.ic_user_male);
                    } else {
                        avatarImageView.setImageResource(R.drawable.ic_user_female);
                    }
                }
                // The count is written as text even when it is zero, but a count of zero or less
                // hides the badge with INVISIBLE, so it keeps its space in the layout.
                int count = DataController.getInstance().getPlayer().getUnreadCount();
                msgCount.setText(String.valueOf(count));
                if (count > 0) {
                    msgCount.setVisibility(View.VISIBLE);
                } else {
                    msgCount.setVisibility(View.INVISIBLE);
                }

            }

            // Mirrors the header toggle so that running initInfo again keeps whichever menu the
            // user last opened.
            if (isAccountShown) {
                arrowImageView.setImageResource(R.drawable.android_arrow_dropup);
                mainMenuViewLayout.setVisibility(View.GONE);
                accountMenuViewLayout.setVisibility(View.VISIBLE);
            } else {
                arrowImageView.setImageResource(R.drawable.android_arrow_dropdown);
                mainMenuViewLayout.setVisibility(View.VISIBLE);
                accountMenuViewLayout.setVisibility(View.GONE);
            }
            // Re-applies the tab highlight from the value shared through
            // ViewController.currentSelectedItem.
            setSelectedCurrentMenuItem(ViewController.currentSelectedItem);

        } else {
            // Guest mode: the main menu, arrow and balance are hidden and only the guest menu is
            // shown.
            mainMenuViewLayout.setVisibility(View.GONE);
            arrowImageView.setVisibility(View.GONE);
            accountBalanceView.setVisibility(View.GONE);
            guestMenuViewLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The source of the balance depends on the payment config. With a main balance, the casino
     * balance amount is used, for example 25.0 and currency id EUR give "25.0 EUR"; otherwise the
     * profile's own balance is joined to the currency id the same way. With no app config, or no
     * casino balance in main-balance mode, the text is left as it was.
     */
    private void updateBalance() {
        UserProfileGlobal userProfileDTO = DataController.getInstance().getPlayer();
        // This is the same view that accountBalanceView holds; it is looked up again here and cast
        // to the platform TextView.
        android.widget.TextView balance = (android.widget.TextView) accountViewLayout.findViewById(R.id.user_balance);
        AppConfig appConfig = DataController.getInstance().getAppConfig();
        if (appConfig != null) {
            if (appConfig.getPayment().isHaveMainBalance()) {
                if (userProfileDTO.getCasinoBalance() != null) {
                    String out = String.valueOf(userProfileDTO.getCasinoBalance().getBalance()).concat(" ")
                            .concat(String.valueOf(userProfileDTO.getCurrencyId()));
                    balance.setText(out);
                }
            } else {
                String out = String.valueOf(userProfileDTO.getBalance()).concat(" ").concat(String.valueOf(userProfileDTO.getCurrencyId()));
                balance.setText(out);
            }
        }
    }

    private void setListeners() {
        // Listeners are attached only for the mode that initInfo displayed, so the hidden menu's
        // items never get handlers.
        if (isSignIn) {

            accountHeaderViewLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each tap swaps which of the two menus is visible and flips the arrow,
                    // keeping isAccountShown in step for initInfo.
                    if (isAccountShown) {
                        arrowImageView.setImageResource(R.drawable.android_arrow_dropdown);

                        mainMenuViewLayout.setVisibility(View.VISIBLE);
                        accountMenuViewLayout.setVisibility(View.GONE);

                        isAccountShown = false;
                    } else {
                        arrowImageView.setImageResource(R.drawable.android_arrow_dropup);

                        mainMenuViewLayout.setVisibility(View.GONE);
                        accountMenuViewLayout.setVisibility(View.VISIBLE);

                        isAccountShown = true;
                    }
                }
            });

            accountBalanceView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The balance opens the wallet under the same one-launch guard as the menu
                    // items.
                    if (!clicked) {
                        clicked = true;

                        Intent walletIntent = new Intent(context, WalletActivity.class);
                        context.startActivity(walletIntent);
                    }
                }
            });

            // Tab items do not check clicked, so they respond to every tap.
            lobbbyTextView.setOnClickListener(new OnContestsTabSelectListener(LOBBY));
            lineupsTextView.setOnClickListener(new OnContestsTabSelectListener(MY_LINEUPS));
            contestsTextView.setOnClickListener(new OnContestsTabSelectListener(CONTESTS));

            // Items using OnMenuItemClickListener need only the clicked guard; those using
            // OnMenuItemClickCheckedListener also need a network connection.
            walletTextView.setOnClickListener(new OnMenuItemClickListener(WalletActivity.class));
            mTicketTxt.setOnClickListener(new OnMenuItemClickListener(TicketActivity.class));
            messagesTextView.setOnClickListener(new OnMenuItemClickCheckedListener(MessagesActivity.class));
            helpTextView.setOnClickListener(new OnMenuItemClickCheckedListener(HelpActivity.class));
            accountViewLayout.findViewById(R.id.language_txt).setOnClickListener(new OnMenuItemClickCheckedListener(LanguageActivity.class));
            depositLimitsTextView.setOnClickListener(new OnMenuItemClickCheckedListener(DepositLimitsActivity.class));
            changePasswdTextView.setOnClickListener(new OnMenuItemClickListener(ChangePasswordActivity.class));
            verifyAccountTextView.setOnClickListener(new OnMenuItemClickListener(VerifyAccountActivity.class));
            selfexeTextView.setOnClickListener(new OnMenuItemClickListener(SelfExclusionActivity.class));
            personalDetailsTextView.setOnClickListener(new OnMenuItemClickListener(PersonalDetailsActivity.class));
            notificationSettingsTxt.setOnClickListener(new OnMenuItemClickListener(PreferencesActivity.class));

            signoutTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The local logout through ViewController runs first, and the server logout
                    // call is issued after it.
                    ViewController.getViewController().logout(getContext());
                    NetworkController.getNetworkController().getUserLogoutCall();
                }
            });
        } else {
            /* Guest user */
            signinTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewController.getViewController().goToLogin();
                }
            });

            registerTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // After starting registration, ViewController is asked to close the activities
                    // currently open.
                    Intent registerIntent = new Intent(context, RegistrationActivity.class);
                    context.startActivity(registerIntent);
                    ViewController.getViewController().killActualActivities();
                }
            });
            // The guest help and language items start their screens directly, with no clicked
            // guard and no connection check, so repeated taps each start an activity.
            helpTextViewGuest.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent helpIntent = new Intent(context, HelpActivity.class);
                    context.startActivity(helpIntent);
                }
            });
            languageGuest.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent languageIntent = new Intent(context, LanguageActivity.class);
                    context.startActivity(languageIntent);
                }
            });
        }
    }

    @Override
    public void notifyViewUpdate() {
        // Only the balance is refreshed here; the name, avatar and unread count are set only in
        // initInfo.
        updateBalance();
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Until this is called after a guarded launch, clicked stays true and every guarded item and
     * the balance view ignore taps.
     */
    public void enableMenuClicking() {
        clicked = false;
    }

    /**
     * Works like OnMenuItemClickListener but also needs NetworkController.isConnected(true,
     * context) to be true. When that check fails, clicked stays false, so a later tap can try
     * again.
     */
    private class OnMenuItemClickCheckedListener implements View.OnClickListener {

        private Class activityClass;

        private OnMenuItemClickCheckedListener(Class activityClass) {
            this.activityClass = activityClass;
        }

        @Override
        public void onClick(View arg0) {
            // The connection is checked before clicked is read, so the check runs on every tap,
            // even while the guard is already set.
            if (NetworkController.isConnected(true, context) && !clicked) {
                clicked = true;
                Intent intent = new Intent(context, activityClass);
                context.startActivity(intent);
            }
        }
    }

    private class OnMenuItemClickListener implements View.OnClickListener {

        private Class activityClass;

        OnMenuItemClickListener(Class activityClass) {
            this.activityClass = activityClass;
        }

        @Override
        public void onClick(View arg0) {
            // Setting the flag before starting the activity blocks a second quick tap from opening
            // a duplicate screen.
            if (!clicked) {
                clicked = true;
                Intent intent = new Intent(context, activityClass);
                context.startActivity(intent);
            }
        }

    }

    /**
     * These ViewUpdater callbacks have empty bodies, so any errors, actions or toasts sent to this
     * view are ignored.
     */
    @Override
    public void showError(String error) {
    }

    @Override
    public void performAction(int id, String data) {
    }

    @Override
    public void showToast(String message) {
    }
    /**
     * Binds one contest tab index to a menu item so that all three tabs can share one listener
     * class.
     */
    private class OnContestsTabSelectListener implements View.OnClickListener {
        private int tabIndex;

        private OnContestsTabSelectListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View view) {
            // Navigation is requested first and then the menu highlight is moved to the same tab,
            // so both stay on one index.
            ViewController.getViewController().goToContestTab(tabIndex);
            setSelectedCurrentMenuItem(tabIndex);
        }
    }

    /**
     * Resets all three tabs to the plain background, icon and text color, then paints only the one
     * matching selectedItem. An index outside 0 to 2 leaves all three plain but is still stored in
     * ViewController.currentSelectedItem.
     */
    private void setSelectedCurrentMenuItem(int selectedItem) {
        ViewController.currentSelectedItem = selectedItem;

        // Plain and selected tab backgrounds come from the static colors that the constructor
        // sets.
        lobbbyTextView.setBackgroundColor(menuBarBackground);
        lineupsTextView.setBackgroundColor(menuBarBackground);
        contestsTextView.setBackgroundColor(menuBarBackground);

        lobbbyTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_view_list, 0, 0, 0);
        lineupsTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mylineup, 0, 0, 0);
        contestsTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contests, 0, 0, 0);

        // The text color is read from resources on each call rather than cached like the
        // background colors.
        lobbbyTextView.setTextColor(resources.getColor(R.color.textDark));
        lineupsTextView.setTextColor(resources.getColor(R.color.textDark));
        contestsTextView.setTextColor(resources.getColor(R.color.textDark));
        switch (selectedItem) {
            // Each selected case swaps in the light icon variant and the tab text color, so the
            // item stays readable on the accent background.
            case LOBBY:
                lobbbyTextView.setBackgroundColor(selectedMenuItemColor);
                lobbbyTextView.setTextColor(resources.getColor(R.color.tabTextColor));
                lobbbyTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_view_list_light, 0, 0, 0);
                break;

            case MY_LINEUPS:
                lineupsTextView.setBackgroundColor(selectedMenuItemColor);
                lineupsTextView.setTextColor(resources.getColor(R.color.tabTextColor));
                lineupsTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mylineupw, 0, 0, 0);
                break;

            case CONTESTS:
                contestsTextView.setBackgroundColor(selectedMenuItemColor);
                contestsTextView.setTextColor(resources.getColor(R.color.tabTextColor));
                contestsTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contestsw, 0, 0, 0);
                break;

            default:
                break;
        }
    }

}
