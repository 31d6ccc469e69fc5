/*
 * Routes results from network and data code to the app's screens. Activities and fragments hand
 * themselves in through the set methods, and most activity setters also make that screen the one
 * in front. Each update method reads the stored screen, drops the update if isAlive rejects it,
 * and runs the screen call on the main thread through runOnUiThread. Most updates are an int
 * action code plus a string, sent through performAction. General errors and toasts go to whichever
 * screen registered last, and the sign-in state held by DataController picks between the lobby and
 * the guest lobby.
 */
package com.renbevia.fantasysports.controllers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.ChangePasswordActivity;
import com.renbevia.fantasysports.activities.DepositLimitsActivity;
import com.renbevia.fantasysports.activities.DepositWithdrawActivityTabs;
import com.renbevia.fantasysports.activities.GuestContestActivity;
import com.renbevia.fantasysports.activities.HistoryActivityTabs;
import com.renbevia.fantasysports.activities.LobbyActivity;
import com.renbevia.fantasysports.activities.MessagesActivity;
import com.renbevia.fantasysports.activities.NewMessagesActivity;
import com.renbevia.fantasysports.activities.PersonalDetailsActivity;
import com.renbevia.fantasysports.activities.PreferencesActivity;
import com.renbevia.fantasysports.activities.RegistrationActivity;
import com.renbevia.fantasysports.activities.SelectPlayerActivity;
import com.renbevia.fantasysports.activities.SelfExclusionActivity;
import com.renbevia.fantasysports.activities.WalletActivityTabs;
import com.renbevia.fantasysports.activities.WelcomeViewActivity;
import com.renbevia.fantasysports.fragments.AllContestsFragment;
import com.renbevia.fantasysports.fragments.MyContestFragment;
import com.renbevia.fantasysports.fragments.tickets.TicketContestsFragment;
import com.renbevia.fantasysports.fragments.userFragments.CasinoHistoryFragment;
import com.renbevia.fantasysports.fragments.userFragments.DepositFragment;
import com.renbevia.fantasysports.fragments.userFragments.HistoryFragment;
import com.renbevia.fantasysports.fragments.userFragments.InboxMessagesFragment;
import com.renbevia.fantasysports.fragments.userFragments.InfoFragment;
import com.renbevia.fantasysports.fragments.userFragments.SentMessagesFragment;
import com.renbevia.fantasysports.fragments.userFragments.TransferFragment;
import com.renbevia.fantasysports.fragments.userFragments.WithdrawFragment;
import com.renbevia.fantasysports.games.classic.CreateSoccerTeamFragment;
import com.renbevia.fantasysports.network.socket.RIdValues;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.loginregistration.entity.Message;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

import java.util.List;

/**
 * Singleton between the network code and the screens. Screens register themselves here, and
 * replies reach them through it. Socket replies arrive on the socket thread, so every call that
 * touches a screen is moved to the UI thread.
 */
public class ViewController {

    /**
     * Created eagerly when the class loads, so every caller of getViewController gets this same
     * instance, with no lazy setup to race on.
     */
    private static ViewController viewController = new ViewController();

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread, in the order it was
     * posted, whatever thread posted it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The screen registered last, which is the one in front.
     */
    private Object activeActivity;
    /**
     * The welcome and registration screens are kept with their own types, because the login flow
     * uses their own constants and methods such as getString and enableClicking.
     */
    private WelcomeViewActivity welcomeViewActivity;
    private RegistrationActivity registrationActivity;
    /**
     * Stored as the ViewUpdater interface; goToContestTab and enableContestScreensClicking check
     * for LobbyActivity before they call methods that only that class has.
     */
    private ViewUpdater lobbyActivity;
    private ViewUpdater accountView;
    private ViewUpdater walletActivityTabs;
    private ViewUpdater contestDetailsActivity;
    private ViewUpdater accountActivity;
    private ViewUpdater changePasswordActivity;
    private ViewUpdater selfExclusionActivity;
    private ViewUpdater depositLimitsActivity;
    private ViewUpdater verifyAccountActivity;
    private WithdrawFragment withdrawFragment;

    /**
     * Set true by registrationSuccess(), false by registrationError(), and read back by callers
     * through isRegistrationSuccess.
     */
    private boolean registrationSuccess;
    /**
     * A click guard that callers set and read; checkClicking clears it together with the screens'
     * own guards.
     */
    private boolean clickedOnButton;

    /**
     * Private, so the static field is the only instance.
     */
    private ViewController() {
    }

    public static ViewController getViewController() {
        return viewController;
    }

    /**
     * On the main thread the work runs inline, before this call returns, which keeps it in step
     * with the caller. From any other thread, such as the socket thread, it is posted and runs
     * later, after this call has returned.
     */
    private void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Returns null before any screen registers, and also when the front screen is not a
     * ViewUpdater. The error and toast methods then drop the message, or send it to the payment
     * screen.
     */
    private ViewUpdater getActiveViewUpdater() {
        return activeActivity instanceof ViewUpdater ? (ViewUpdater) activeActivity : null;
    }

    /**
     * False for a screen that is not registered or is gone: a destroyed activity, or a fragment that
     * its activity no longer holds. A screen stays registered after it is destroyed, until another
     * registers; updates then pass it by.
     */
    private static boolean isAlive(Object screen) {
        // Fragments are checked first: a Fragment is not an Activity, and its getActivity()
        // returns null once it is detached.
        if (screen instanceof Fragment) {
            return ((Fragment) screen).getActivity() != null;
        }
        // Any other object counts as alive just by being non-null. A null screen fails all three
        // tests, so a screen that never registered is skipped with no null check at the call site.
        return screen instanceof Activity ? !((Activity) screen).isDestroyed() : screen != null;
    }

    /**
     * Liveness is checked on the calling thread when the call arrives, not when the posted
     * runnable runs. Action codes are constants of the target's own class, and data is "" when the
     * action carries nothing.
     */
    private void performAction(final ViewUpdater target, final int action, final String data) {
        if (!isAlive(target)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                target.performAction(action, data);
            }
        });
    }

    // ===================Registration of screens ==================================

    public Object getActiveActivity() {
        // May be an activity, a ViewUpdater of any kind, or null before the first registration.
        return activeActivity;
    }

    /**
     * Registering also makes the welcome screen the front one, so general errors and toasts go to
     * it.
     */
    public void setWelcomeViewActivity(WelcomeViewActivity welcomeViewActivity) {
        this.welcomeViewActivity = welcomeViewActivity;
        activeActivity = welcomeViewActivity;
    }

    public void setRegistrationActivity(RegistrationActivity registrationActivity) {
        this.registrationActivity = registrationActivity;
        activeActivity = registrationActivity;
    }

    // ===================Welcome, login and registration ==================================

    /**
     * The session is up and nobody is signed in: the welcome screen shows its login controls.
     */
    public void animationEndMainActivity() {
        // Like every other action on the welcome screen, this is skipped while no welcome screen
        // is registered or the one stored has been destroyed.
        performAction(welcomeViewActivity, WelcomeViewActivity.SHOW_LOGIN, "");
    }

    public void mainActivityLoginPass() {
        performAction(welcomeViewActivity, WelcomeViewActivity.LOGIN_PASS, "");
    }

    public void setUserNamePasswordEmpty() {
        performAction(welcomeViewActivity, WelcomeViewActivity.CLEAR_FIELDS, "");
    }

    /**
     * Goes back to the welcome screen, on top of a cleared task.
     */
    public void goToLogin() {
        // Copied to a local so that the runnable uses the screen that was in front at call time,
        // even if another screen registers before the post runs. A null or non-Activity front
        // screen means no navigation happens.
        final Object active = activeActivity;
        if (!(active instanceof Activity)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WelcomeViewActivity.startActivity((Activity) active, true, true);
            }
        });
    }

    /**
     * The local part of a logout; the caller then sends the logout request.
     */
    public void logout(final Context context) {
        // The local session data is cleared first, on the caller's thread, before the screen
        // switch is posted to the UI thread.
        DataController.getInstance().logout();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The third flag follows whether the context is an Activity; goToLogin always has
                // one and passes true.
                WelcomeViewActivity.startActivity(context, true, context instanceof Activity);
            }
        });
    }

    public boolean isRegistrationSuccess() {
        return registrationSuccess;
    }

    public void setRegistrationSuccess(boolean registrationSuccess) {
        this.registrationSuccess = registrationSuccess;
    }

    /**
     * The flag is set even when no registration screen is stored. The success text is only fetched
     * when one is stored, because getString needs the activity.
     */
    public void registrationSuccess() {
        registrationSuccess = true;
        if (registrationActivity != null) {
            performAction(registrationActivity, RegistrationActivity.SHOW_MESSAGE,
                    registrationActivity.getString(R.string.reg_msg_success));
        }
    }

    /**
     * A null registration screen just drops the message inside performAction, but the flag is
     * still cleared.
     */
    public void registrationError(String message) {
        registrationSuccess = false;
        performAction(registrationActivity, RegistrationActivity.SHOW_MESSAGE, message);
    }

    /**
     * The null check comes first because welcomeViewActivity.getString runs before performAction
     * can reject a missing screen.
     */
    public void forgetPasswordActivityShowMessage(int resId) {
        if (welcomeViewActivity != null) {
            performAction(welcomeViewActivity, WelcomeViewActivity.RESET_PASSWORD_DONE, welcomeViewActivity.getString(resId));
        }
    }

    /**
     * Goes to whichever screen is in front, not to the welcome screen by name.
     */
    public void forgetPasswordActivityShowError(String message) {
        showErrorMsg(message);
    }

    public boolean isClickedOnButton() {
        return clickedOnButton;
    }

    public void setClickedOnButton(boolean clickedOnButton) {
        this.clickedOnButton = clickedOnButton;
    }

    /**
     * Re-enables the click guards of the registered screens.
     */
    public void checkClicking() {
        // The shared flag is cleared at once on the caller's thread; the screens' own click guards
        // are re-enabled later, on the UI thread.
        clickedOnButton = false;
        enableContestScreensClicking();
        if (registrationActivity != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    registrationActivity.enableClicking();
                }
            });
        }
    }

    /**
     * A reply for the request id has come, so the loaders waiting for it stop.
     */
    public void disableLoaders(int rid) {
        // Only the three login-type request ids lead to an action, and they share one. For
        // example, RESET_PASSWORD_RID hides the welcome screen's loader, and any other id does
        // nothing.
        switch (rid) {
            case RIdValues.USER_LOGIN_RID:
            case RIdValues.RESET_PASSWORD_RID:
            case RIdValues.USER_AUTO_LOGIN_RID:
                performAction(welcomeViewActivity, WelcomeViewActivity.HIDE_LOADER, "");
                break;
        }
    }

    // ===================Messages on the screen in front ==================================

    public void showErrorMsg(final String message) {
        // The front screen is read once, so the null check and the posted call both see the same
        // screen.
        final ViewUpdater active = getActiveViewUpdater();
        if (active == null) {
            // The null check matters. With no front screen and no payment screen registered, null
            // == null would be true, and the dialog would be built on a missing activity.
            if (activeActivity != null && activeActivity == depositWithdrawActivityTabs) {
                paymentErrorDialog(message);
            }
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                active.showError(message);
            }
        });
    }

    /**
     * Same as showErrorMsg; both names are kept for callers.
     */
    public void showErrorMessage(String message) {
        showErrorMsg(message);
    }

    /**
     * Routed exactly as showErrorMsg, but shown as a toast, or as a payment toast on the deposit
     * and withdraw screen.
     */
    public void showToastMessage(final String message) {
        final ViewUpdater active = getActiveViewUpdater();
        if (active == null) {
            if (activeActivity != null && activeActivity == depositWithdrawActivityTabs) {
                paymentToast(message);
            }
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                active.showToast(message);
            }
        });
    }

    /**
     * Needs a Context, so it only works when an activity is in front. A fragment registered as
     * front is not a Context, so the toast is skipped.
     */
    public void showUnknownHostToast() {
        final Object active = activeActivity;
        if (active instanceof Context) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showToast((Context) active, ((Context) active).getString(R.string.no_connection));
                }
            });
        }
    }

    /**
     * Same rule as showUnknownHostToast: the dialog is only shown when the front screen is a
     * Context.
     */
    public void showNoInternetDialog() {
        final Object active = activeActivity;
        if (active instanceof Context) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showNoInternetMsg((Context) active);
                }
            });
        }
    }

    // ===================Account, wallet and messages ==================================

    public void updateAccountView() {
        // The account part of the drawer is refreshed by an action on the lobby, so nothing
        // changes while the lobby is not alive.
        performAction(lobbyActivity, LobbyActivity.UPDATE_ACCOUNT_VIEW, "");
    }

    public void updateBalance() {
        // A fresh two-element array is built each call. isAlive skips any entry that is null or
        // gone, and each live one gets its own posted notifyViewUpdate.
        for (final ViewUpdater target : new ViewUpdater[]{accountView, walletActivityTabs}) {
            if (isAlive(target)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        target.notifyViewUpdate();
                    }
                });
            }
        }
    }

    public void updateContestDetailsView() {
        // Action 1 is a literal code that the contest details screen handles itself.
        performAction(contestDetailsActivity, 1, "");
    }

    /**
     * The null check is needed because the text is resolved through accountActivity.getContext()
     * before performAction runs its own check.
     */
    public void accountActivityShowMessage(int resId) {
        if (accountActivity != null) {
            performAction(accountActivity, PersonalDetailsActivity.SHOW_SUCCESS_DIALOG, accountActivity.getContext().getString(resId));
        }
    }

    public void accountActivityErrorMessage(String message) {
        performAction(accountActivity, PersonalDetailsActivity.SHOW_ERROR_DIALOG, message);
    }

    public void showMessageChangePasswordActivity() {
        performAction(changePasswordActivity, ChangePasswordActivity.SHOW_MESSAGE, "");
    }

    public void showErrorMessageChangePasswordActivity(String message) {
        performAction(changePasswordActivity, ChangePasswordActivity.SHOW_ERROR, message);
    }

    public void showMessageSelfExclusionActivity() {
        performAction(selfExclusionActivity, SelfExclusionActivity.SHOW_MESSAGE, "");
    }

    public void showErrorMessageSelfExclusionActivity() {
        performAction(selfExclusionActivity, SelfExclusionActivity.SHOW_ERROR, "");
    }

    public void updateDepositLimits(final int action) {
        // The screen asks for its limits before it registers: look it up once on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This performAction call reads depositLimitsActivity only once the runnable runs,
                // so a screen that registered after the request was made is still found.
                performAction(depositLimitsActivity, action, "");
            }
        });
    }

    public void verifyAccountActivityShowMessage(final int resId) {
        // Snapshot of the screen. The toast text is resolved inside the runnable from that same
        // screen's context.
        final ViewUpdater target = verifyAccountActivity;
        if (isAlive(target)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    target.showToast(target.getContext().getString(resId));
                }
            });
        }
    }

    /**
     * The list is stored in DataController before the redraw is posted, so the inbox tab reads the
     * new data when it runs initInfo.
     */
    public void initUserInboxMessages(List<Message> messages) {
        DataController.getInstance().setInboxMessages(messages);
        redrawMessages(inboxMessagesFragment);
    }

    /**
     * Sent-messages counterpart of initUserInboxMessages: store first, then redraw the sent tab.
     */
    public void iniUserSentMessages(List<Message> messages) {
        DataController.getInstance().setSentMessages(messages);
        redrawMessages(sentMessageFragment);
    }

    /**
     * The info tab reloads its content only if it is still attached to an activity.
     */
    public void setInfoFragmentData() {
        final InfoFragment fragment = infoFragment;
        if (isAlive(fragment)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.initInfo();
                }
            });
        }
    }

    /**
     * The preferences screen closes itself on the UI thread, and only while it has not been
     * destroyed.
     */
    public void finishPreferencesActivity() {
        final PreferencesActivity target = preferencesActivity;
        if (isAlive(target)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    target.finish();
                }
            });
        }
    }

    public void preferencesErrorActivity(final String message) {
        final PreferencesActivity target = preferencesActivity;
        if (isAlive(target)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    target.showError(message);
                }
            });
        }
    }

    public void updateNotificationSettings() {
        final PreferencesActivity target = preferencesActivity;
        // Besides being alive, the screen must not already be finishing; a closing screen is not
        // refilled.
        if (isAlive(target) && !target.isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    target.initProfileInfo();
                }
            });
        }
    }

    public void drawHistoryList() {
        final HistoryFragment fragment = historyFragment;
        if (isAlive(fragment)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The history tabs' loader is a static field of HistoryActivityTabs. It is
                    // ended here, before the list is drawn, and only when the history fragment is
                    // alive.
                    HistoryActivityTabs.loader.end();
                    fragment.drawHistoryList();
                }
            });
        }
    }

    /**
     * The casino tab has no loader to end here, unlike drawHistoryList.
     */
    public void drawCasinoHistoryList() {
        final CasinoHistoryFragment fragment = casinoHistoryFragment;
        if (isAlive(fragment)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.drawCasinoHistoryList();
                }
            });
        }
    }

    /**
     * On error the same static loader is ended before the fragment shows its error, so the spinner
     * does not stay up.
     */
    public void errorHistory() {
        final HistoryFragment fragment = historyFragment;
        if (isAlive(fragment)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HistoryActivityTabs.loader.end();
                    fragment.showError();
                }
            });
        }
    }

    /**
     * The error flag and the message go unchanged to the transfer tab, which picks the outcome to
     * show.
     */
    public void transferResult(final boolean hasError, final String message) {
        final TransferFragment fragment = transferFragment;
        if (isAlive(fragment)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.requestResult(hasError, message);
                }
            });
        }
    }

    /**
     * The outcome text is resolved from the deposit and withdraw screen on the caller's thread. It
     * is then shown as that screen's success or error dialog.
     */
    public void updateBuddyResult(boolean success) {
        if (success) {
            paymentSuccessDialog(depositWithdrawActivityTabs.getString(R.string.transaction_success));
        } else {
            paymentErrorDialog(depositWithdrawActivityTabs.getString(R.string.transaction_failed));
        }
    }

    /**
     * The field is typed as ViewUpdater, so instanceof both skips a null screen and allows the
     * cast needed for showAppropriateDialog.
     */
    public void setDepositLimitSuccess(final boolean success, final String message) {
        if (depositLimitsActivity instanceof DepositLimitsActivity) {
            final DepositLimitsActivity target = (DepositLimitsActivity) depositLimitsActivity;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    target.showAppropriateDialog(success, message);
                }
            });
        }
    }

    // ===================Personal details, change password, verify account, notification settings, deposit limits, self-exclusion ==================================

    private PreferencesActivity preferencesActivity;

    /**
     * Each setter in this group stores the screen and makes it the front one, so general errors
     * and toasts reach it while it is open.
     */
    public void setAccountActivity(ViewUpdater accountActivity) {
        this.accountActivity = accountActivity;
        activeActivity = accountActivity;
    }

    public void setChangePasswordActivity(ViewUpdater changePasswordActivity) {
        this.changePasswordActivity = changePasswordActivity;
        activeActivity = changePasswordActivity;
    }

    public void setVerifyAccountActivity(ViewUpdater verifyAccountActivity) {
        this.verifyAccountActivity = verifyAccountActivity;
        activeActivity = verifyAccountActivity;
    }

    public void setPreferencesActivity(PreferencesActivity preferencesActivity) {
        this.preferencesActivity = preferencesActivity;
        activeActivity = preferencesActivity;
    }

    public void setDepositLimitsActivity(ViewUpdater depositLimitsActivity) {
        this.depositLimitsActivity = depositLimitsActivity;
        activeActivity = depositLimitsActivity;
    }

    public void setSelfEclusionActivity(ViewUpdater selfExclusionActivity) {
        this.selfExclusionActivity = selfExclusionActivity;
        activeActivity = selfExclusionActivity;
    }

    // ===================Wallet, transfer and history (WalletActivityTabs, InfoFragment, TransferFragment, HistoryActivityTabs, HistoryFragment, CasinoHistoryFragment) ===========================    }


    private InfoFragment infoFragment;
    private TransferFragment transferFragment;
    private HistoryFragment historyFragment;
    private CasinoHistoryFragment casinoHistoryFragment;

    /**
     * Stored for updateBalance, and made the front screen as well.
     */
    public void setWalletActivityTabs(WalletActivityTabs walletActivityTabs) {
        this.walletActivityTabs = walletActivityTabs;
        activeActivity = walletActivityTabs;
    }

    /**
     * The history tabs are not kept in a field; they only become the front screen. The history
     * lists reach them through the fragments and the static loader.
     */
    public void setHistoryTabsActivity(HistoryActivityTabs historyActivityTabs) {
        activeActivity = historyActivityTabs;
    }

    public InfoFragment getInfoFragment() {
        return infoFragment;
    }

    /**
     * Fragment setters in this group only store the reference and leave the front screen
     * unchanged.
     */
    public void setInfoFragment(InfoFragment infoFragment) {
        this.infoFragment = infoFragment;
    }

    public void setTransferFragment(TransferFragment transferFragment) {
        this.transferFragment = transferFragment;
    }

    public HistoryFragment getHistoryFragment() {
        return historyFragment;
    }

    public void setHistoryFragment(HistoryFragment historyFragment) {
        this.historyFragment = historyFragment;
    }

    public CasinoHistoryFragment getCasinoHistoryFragment() {
        return casinoHistoryFragment;
    }

    public void setCasinoHistoryFragment(CasinoHistoryFragment casinoHistoryFragment) {
        this.casinoHistoryFragment = casinoHistoryFragment;
    }

    /**
     * The calendar's range is set: the history tab asks again.
     */
    public void historyCall() {
        historyFragment.historyCall();
    }

    /**
     * Casino counterpart of historyCall; it is called directly on the caller's thread.
     */
    public void casinoHistoryCall() {
        casinoHistoryFragment.historyCall();
    }

    // ===================Deposit and withdraw: DepositWithdrawActivityTabs, DepositFragment, WithdrawFragment ==================================

    private DepositWithdrawActivityTabs depositWithdrawActivityTabs;
    /**
     * Kept here so other code can get the deposit tab through getDepositFragment; no method here
     * pushes updates to it.
     */
    private DepositFragment depositFragment;

    /**
     * The deposit and withdraw screen is the one in front: the errors and toasts of the screen in
     * front show there as payment dialogs and toasts.
     */
    public void setDepositWithdrawActivityTabs(DepositWithdrawActivityTabs depositWithdrawActivityTabs) {
        this.depositWithdrawActivityTabs = depositWithdrawActivityTabs;
        activeActivity = depositWithdrawActivityTabs;
    }

    public DepositWithdrawActivityTabs getDepositWithdrawActivityTabs() {
        return depositWithdrawActivityTabs;
    }

    public void setDepositFragment(DepositFragment depositFragment) {
        this.depositFragment = depositFragment;
    }

    public DepositFragment getDepositFragment() {
        return depositFragment;
    }

    public void setWithdrawFragment(WithdrawFragment withdrawFragment) {
        this.withdrawFragment = withdrawFragment;
    }

    public WithdrawFragment getWithdrawFragment() {
        return withdrawFragment;
    }

    public void paymentSuccessDialog(final String message) {
        // The screen is read when the call arrives, and the dialog goes to that activity's
        // fragment manager.
        final DepositWithdrawActivityTabs tabs = depositWithdrawActivityTabs;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showSuccessDialog(tabs.getSupportFragmentManager(), message, false, true);
            }
        });
    }

    public void paymentErrorDialog(final String message) {
        final DepositWithdrawActivityTabs tabs = depositWithdrawActivityTabs;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showErrorDialog(tabs.getSupportFragmentManager(), message, false);
            }
        });
    }

    /**
     * Private; used only by showToastMessage when the deposit and withdraw screen is in front.
     */
    private void paymentToast(final String message) {
        final DepositWithdrawActivityTabs tabs = depositWithdrawActivityTabs;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showToast(tabs, message);
            }
        });
    }

    /**
     * Asks whether to go on with a withdrawal that costs a fee.
     */
    public void paymentShowPaymentVerificationDialog(final String message) {
        final DepositWithdrawActivityTabs tabs = depositWithdrawActivityTabs;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This dialog takes the activity itself, not its fragment manager as the success
                // and error dialogs do.
                DialogUtils.showPaymentVerificationDialog(tabs, message);
            }
        });
    }

    /**
     * Asks for the code of a pending withdrawal, which goes to verifyUrl with paymentSystemId.
     */
    public void paymentShowCodeDialog(final String message, final String verifyUrl, final String paymentSystemId) {
        final DepositWithdrawActivityTabs tabs = depositWithdrawActivityTabs;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message, address and payment system id go to the dialog unchanged.
                DialogUtils.showPaymentCodeDialog(tabs, message, verifyUrl, paymentSystemId, false);
            }
        });
    }

    // ===================Messages: MessagesActivity, InboxMessagesFragment, SentMessagesFragment, ReadMessageActivity, NewMessagesActivity ==========

    private ViewUpdater messagesActivity;
    private InboxMessagesFragment inboxMessagesFragment;
    private SentMessagesFragment sentMessageFragment;
    private NewMessagesActivity newMessageActivity;
    /**
     * Stored and made front by setReadMessageActivity; errors and toasts reach the read screen as
     * the front screen.
     */
    private ViewUpdater readMessageActivity;

    /**
     * The messages screen, or the player info screen, which registers under the same name.
     */
    public void setMessagesActivity(ViewUpdater messagesActivity) {
        this.messagesActivity = messagesActivity;
        activeActivity = messagesActivity;
    }

    public void setInboxMessagesFragment(InboxMessagesFragment inboxMessagesFragment) {
        this.inboxMessagesFragment = inboxMessagesFragment;
    }

    public Fragment getInboxMessagesFragment() {
        return inboxMessagesFragment;
    }

    public void setSentMessageFragment(SentMessagesFragment sentMessageFragment) {
        this.sentMessageFragment = sentMessageFragment;
    }

    public void setNewMessageActivity(NewMessagesActivity newMessageActivity) {
        this.newMessageActivity = newMessageActivity;
        activeActivity = newMessageActivity;
    }

    public void setReadMessageActivity(ViewUpdater readMessageActivity) {
        this.readMessageActivity = readMessageActivity;
        activeActivity = readMessageActivity;
    }

    /**
     * A list has come: the tab that shows it reads it again, if it is on a screen.
     */
    private void redrawMessages(final Fragment fragment) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isAdded is checked when the runnable runs, so a tab that detached after the post
                // is skipped. A null fragment fails both instanceof tests, so nothing happens.
                if (fragment instanceof InboxMessagesFragment && fragment.isAdded()) {
                    ((InboxMessagesFragment) fragment).initInfo();
                } else if (fragment instanceof SentMessagesFragment && fragment.isAdded()) {
                    ((SentMessagesFragment) fragment).initInfo();
                }
            }
        });
    }

    /**
     * The inbox has been drawn: the messages screen hides its loading overlay.
     */
    public void updateMessagesView() {
        performAction(messagesActivity, MessagesActivity.ANIMATION_END, "");
    }

    /**
     * The message was sent: the form is cleared and can send again, and the sent tab is fetched
     * again so that it shows the new message.
     */
    public void messageSendSuccess() {
        final NewMessagesActivity target = newMessageActivity;
        if (isAlive(target)) {
            // The form is cleared at once on the caller's thread, while re-enabling its send
            // button is posted.
            target.clearOldDataFromView();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    target.enableClicking();
                }
            });
        }
        // The sent list is requested again whether or not the form is still alive.
        NetworkController.getNetworkController().getSentMessages();
    }

    /**
     * A message has been read: the player's unread count, and the drawer's badge with it, go down
     * by one.
     */
    public void decrementMsgCount() {
        // With no player loaded, only the drawer redraw happens. For example, a count of 3 becomes
        // 2 before the lobby refreshes its account view.
        UserProfileGlobal player = DataController.getInstance().getPlayer();
        if (player != null) {
            player.setUnreadCount(player.getUnreadCount() - 1);
        }
        updateAccountView();
    }

    // ===================Lineups: CreateLineupActivity, CreateSoccerTeamFragment, SelectPlayerActivity, LineupFormationActivity, PlayerInfoActivityTabs ==========

    private ViewUpdater selectPlayerActivity;
    private ViewUpdater myTeamFragment;

    /**
     * The screen in front that has no registration of its own: the lineup editor, the contest
     * creator or the tickets.
     */
    public void setActivity(ViewUpdater activity) {
        // Sets the front screen only. The screen is not stored anywhere, so no named update can
        // reach it later.
        activeActivity = activity;
    }

    public void setSelectPlayerActivity(ViewUpdater selectPlayerActivity) {
        this.selectPlayerActivity = selectPlayerActivity;
        activeActivity = selectPlayerActivity;
    }

    /**
     * The soccer pitch, which rebuilds itself when the formation changes.
     */
    public void setMyTeamFragment(ViewUpdater myTeamFragment) {
        // A fragment, so it is stored without becoming the front screen.
        this.myTeamFragment = myTeamFragment;
    }

    public void playersSearch(String text) {
        // The typed search text is passed as the action's data.
        performAction(selectPlayerActivity, SelectPlayerActivity.PLAYER_SEARCH, text);
    }

    /**
     * A new formation is active: the pitch rebuilds its slots.
     */
    public void formatMyTeam() {
        performAction(myTeamFragment, CreateSoccerTeamFragment.UPDATE_FORMATION, "");
    }

    // ===================Tickets: TicketActivity, TicketContestsFragment ==================================

    private ViewUpdater ticketContestsFragment;

    public void setTicketContestsFr(ViewUpdater ticketContestsFragment) {
        // Stored without becoming the front screen; only ticketFragmentSearch uses it.
        this.ticketContestsFragment = ticketContestsFragment;
    }

    /**
     * The ticket screen's toolbar search, applied to the contests of the chosen ticket.
     */
    public void ticketFragmentSearch(String text) {
        performAction(ticketContestsFragment, TicketContestsFragment.CONTEST_SEARCH, text);
    }

    // ===================Lobby, guest lobby, drawer, my contests, contest details ==================================

    /**
     * The drawer item of the contest tab shown last: 0 lobby, 1 my lineups, 2 contests.
     */
    public static int currentSelectedItem;

    /**
     * The guest lobby and the lobby are kept apart, and isSignIn picks which of them gets shared
     * actions.
     */
    private ViewUpdater guestContestActivity;
    private ViewUpdater lobbyFragment;
    private MyContestFragment myContestFragment;

    public void setLobbyActivity(ViewUpdater lobbyActivity) {
        this.lobbyActivity = lobbyActivity;
        // The lobby becomes the front screen; its contest list registers separately through
        // setLobbyFragment.
        activeActivity = lobbyActivity;
    }

    public ViewUpdater getLobbyActivity() {
        return lobbyActivity;
    }

    public void setGuestContestActivity(ViewUpdater guestContestActivity) {
        this.guestContestActivity = guestContestActivity;
        // Registering the guest lobby makes it the front screen, like the signed-in lobby.
        activeActivity = guestContestActivity;
    }

    public ViewUpdater getGuestContestActivity() {
        return guestContestActivity;
    }

    public void setAccountView(ViewUpdater accountView) {
        // Not made front; only updateBalance pushes to it.
        this.accountView = accountView;
    }

    public ViewUpdater getAccountView() {
        return accountView;
    }

    public void setContestDetailsActivity(ViewUpdater contestDetailsActivity) {
        this.contestDetailsActivity = contestDetailsActivity;
        // Stored as the front screen; updateContestDetailsView sends it action 1.
        activeActivity = contestDetailsActivity;
    }

    /**
     * The contest list of the lobby, or of the guest lobby when that was opened last.
     */
    public void setLobbyFragment(ViewUpdater lobbyFragment) {
        this.lobbyFragment = lobbyFragment;
    }

    public void setMyContestFragment(MyContestFragment myContestFragment) {
        this.myContestFragment = myContestFragment;
    }

    /**
     * The lobby's contests are parsed.
     */
    public void updateContestView() {
        // The list reloads its view from the parsed contests, if it is still attached.
        performAction(lobbyFragment, AllContestsFragment.UPDATE_VIEW, "");
    }

    /**
     * The guest lobby's contests are parsed: the list redraws and the guest lobby shows its
     * content.
     */
    public void updateGuestContestView() {
        // Two posts, in this order: the list redraws first, then the guest lobby ends its loading
        // animation. The main handler keeps that order.
        performAction(lobbyFragment, AllContestsFragment.UPDATE_VIEW, "");
        performAction(guestContestActivity, GuestContestActivity.ANIMATION_END, "");
    }

    /**
     * The user's contests are parsed: the list redraws, keeping near the rows seen when a page of
     * size rows was added, and with reset the next page may be asked for.
     */
    public void updateMyContestView(final boolean reset, final int size) {
        // Snapshot, checked once; a detached fragment gets neither call.
        final MyContestFragment fragment = myContestFragment;
        if (!isAlive(fragment)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both calls run in one runnable, so the list has its new rows before the view
                // update. The reset flag travels as text: true becomes "true".
                fragment.notifyUpdatedList(size);
                fragment.performAction(MyContestFragment.UPDATE_MY_CONTEST_VIEW, String.valueOf(reset));
            }
        });
    }

    /**
     * Reloads the user's contests.
     */
    public void updateMyContestList() {
        // The user's contests are reloaded through an action code on the fragment.
        performAction(myContestFragment, MyContestFragment.UPDATE_MY_CONTEST_LIST, "");
    }

    /**
     * Reloads the lobby's contests.
     */
    public void updateAllContestList() {
        // Lobby-list counterpart of updateMyContestList.
        performAction(lobbyFragment, AllContestsFragment.UPDATE_ALL_CONTEST_LIST, "");
    }

    /**
     * Stops the pull-to-refresh spinners of both contest lists (MyContestFragment's is action 7).
     */
    public void endRefreshing() {
        performAction(lobbyFragment, AllContestsFragment.END_REFRESHING, "");
        performAction(myContestFragment, 7, "");
    }

    public void competitionsFragmentSearch(String text) {
        // The lobby list filters by the text; its no-result state comes back through
        // showHideNoResult.
        performAction(lobbyFragment, AllContestsFragment.CONTEST_SEARCH, text);
    }

    public void myContestsFragmentSearch(String text) {
        // My-contests counterpart of competitionsFragmentSearch.
        performAction(myContestFragment, MyContestFragment.CONTEST_SEARCH, text);
    }

    /**
     * A search of a contest list found nothing, or again something: the lobby passes it on to the
     * list it came from, the guest lobby shows or hides its own text.
     */
    public void showHideNoResult(boolean show, boolean isFromMyContest) {
        // When signed in, the lobby is told which list it was. For example, show with
        // isFromMyContest sends SHOW_NO_RESULT with "FromMyContest". A guest lobby gets no source
        // string.
        if (DataController.getInstance().isSignIn()) {
            performAction(lobbyActivity, show ? LobbyActivity.SHOW_NO_RESULT : LobbyActivity.HIDE_NO_RESULT,
                    isFromMyContest ? "FromMyContest" : "FromLobby");
        } else {
            performAction(guestContestActivity, show ? GuestContestActivity.SHOW_NO_RESULT : GuestContestActivity.HIDE_NO_RESULT, "");
        }
    }

    public void lobbyFragmentSearchResult(boolean show) {
        // Toggles the lobby list's own no-result state.
        performAction(lobbyFragment, show ? AllContestsFragment.SHOW_NO_RESULT : AllContestsFragment.HIDE_NO_RESULT, "");
    }

    public void myContestFragmentSearchResult(boolean show) {
        // Toggles the my-contests list's own no-result state.
        performAction(myContestFragment, show ? MyContestFragment.SHOW_NO_RESULT : MyContestFragment.HIDE_NO_RESULT, "");
    }

    /**
     * A contest of a list was chosen: the lobby, or for a guest the guest lobby, opens its details.
     */
    public void lobbyFragmentToContest() {
        if (DataController.getInstance().isSignIn()) {
            // The contest chosen is not passed here; the screen that opens the details finds it
            // for itself.
            performAction(lobbyActivity, LobbyActivity.OPEN_CONTEST_DETAILS, "");
        } else {
            performAction(guestContestActivity, GuestContestActivity.OPEN_CONTEST_DETAILS, "");
        }
    }

    /**
     * The lobby's password popup is shown.
     */
    public void animationEndContestActivity() {
        performAction(lobbyActivity, LobbyActivity.ANIMATION_END, "");
    }

    /**
     * Shows a tab of the lobby, chosen in the drawer.
     */
    public void goToContestTab(final int tab) {
        final ViewUpdater lobby = lobbyActivity;
        // The instanceof test also skips a null lobby, and it allows the cast needed for
        // changeTab.
        if (lobby instanceof LobbyActivity) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((LobbyActivity) lobby).changeTab(tab);
                }
            });
        }
    }

    private void enableContestScreensClicking() {
        // Both screens are read before posting. Each is checked on its own, so one missing screen
        // does not stop the other from being re-enabled.
        final ViewUpdater guest = guestContestActivity, lobby = lobbyActivity;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (guest instanceof GuestContestActivity) {
                    ((GuestContestActivity) guest).enableClicking();
                }
                if (lobby instanceof LobbyActivity) {
                    ((LobbyActivity) lobby).enableClicking();
                }
            }
        });
    }

    /**
     * Closes the contest screens, once the guest drawer has opened the registration.
     */
    public void killActualActivities() {
        // finish() is called right here, on the caller's thread. Null entries and non-activities
        // fail instanceof and are skipped.
        for (ViewUpdater screen : new ViewUpdater[]{guestContestActivity, lobbyActivity}) {
            if (screen instanceof Activity) {
                ((Activity) screen).finish();
            }
        }
    }
}
