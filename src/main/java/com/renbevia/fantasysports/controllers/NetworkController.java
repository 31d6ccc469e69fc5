/*
 * Sends every socket request of the app through one shared instance. connectToSocket opens
 * GameSocketHandler's socket with this object as listener. onMessage treats rid 200 as the open
 * signal, sets isConnected and asks for a session, and passes every other message, like every
 * error, to a SocketResponseHandler. Each request method builds its JSON with CallCreator and
 * hands it to sendData, so replies come back asynchronously through the handler and not as return
 * values. sendPaymentVerificationCode is the exception: it posts over HTTP with OkHttp and reports
 * through ViewController.
 */
package com.renbevia.fantasysports.controllers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renbevia.fantasysports.interfaces.NetworkControllerInterface;
import com.renbevia.fantasysports.network.socket.CallCreator;
import com.renbevia.fantasysports.network.socket.GameSocketHandler;
import com.renbevia.fantasysports.network.socket.SocketResponseHandler;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.networker.NetworkConnector;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that owns the swarm socket: it opens it, sends every request built by CallCreator and
 * hands each reply to SocketResponseHandler. The socket is the process-wide GameSocketHandler, with
 * this class as its listener.
 */
public class NetworkController implements NetworkControllerInterface, NetworkConnector {

    /**
     * True while the socket is open.
     */
    public static boolean isConnected;

    /**
     * Created when the class loads, so getNetworkController never returns null.
     */
    private static NetworkController networkController = new NetworkController();

    /**
     * One CallCreator builds every socket request of this instance.
     */
    private final CallCreator callCreator = new CallCreator();
    /**
     * Holds the application context set by connectToSocket; it is null until then, which
     * reconnectToSocket checks.
     */
    private Context context;
    /**
     * Created on the first connectToSocket and kept across reconnects; onMessage and onError use
     * it, so they rely on a connect having run first.
     */
    private SocketResponseHandler socketResponseHandler;

    private NetworkController() {
    }

    public static NetworkController getNetworkController() {
        return networkController;
    }

    /**
     * Reports whether the device has a network. With showDialog, a missing network also shows the
     * no-internet dialog.
     */
    public static boolean isConnected(boolean showDialog, Context context) {
        // This is the device network check through the one-argument overload, not the socket flag
        // of the same name.
        boolean connected = isConnected(context);
        if (!connected && showDialog) {
            // The dialog appears only when the check fails and a dialog was asked for; the result
            // is returned either way.
            DialogUtils.showNoInternetMsg(context);
        }
        return connected;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    // ===================Socket ==================================

    /**
     * Opens the socket to the config's swarm host. When it is already open, a new session is asked
     * for, so the session flow (recaptcha, auto-login) runs again.
     */
    public void connectToSocket(Context context) {
        // The application context lives as long as the process, so the singleton keeps no activity
        // alive.
        this.context = context.getApplicationContext();
        if (socketResponseHandler == null) {
            socketResponseHandler = new SocketResponseHandler(this.context);
        }
        // isConnected here is the socket flag, which onMessage sets when the open signal arrives.
        if (isConnected) {
            swarmRequestSession();
        } else {
            GameSocketHandler.getSocketHandler().connect(this.context,
                    DataController.getInstance().getConstants().getSwarmSocketHost(), this);
        }
    }

    /**
     * Does nothing before the first connectToSocket, while context is still null, or while the
     * socket flag is set.
     */
    public void reconnectToSocket() {
        if (context != null && !isConnected) {
            GameSocketHandler.getSocketHandler().connect(context,
                    DataController.getInstance().getConstants().getSwarmSocketHost(), this);
        }
    }

    public void disconnectToSocket() {
        // Only an existing client is disconnected, and the isConnected flag is not changed here.
        if (GameSocketHandler.getSocketHandler().getClient() != null) {
            GameSocketHandler.getSocketHandler().getClient().disconnect();
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void sendData(String obj) {
        // Every request method below passes through here, so this is the single point where data
        // leaves for the socket.
        GameSocketHandler.getSocketHandler().send(obj);
    }

    @Override
    public void onMessage(String data, int rid) {
        // rid 200 marks the socket as open, and a session request is the first thing sent on it.
        if (rid == 200) {
            isConnected = true;
            swarmRequestSession();
        } else {
            // All other messages, including the replies to the requests below, go to the response
            // handler.
            socketResponseHandler.parseOnMessage(data);
        }
    }

    @Override
    public void onError(String data, int errorType) {
        // Any error marks the socket as closed, which lets reconnectToSocket open it again.
        isConnected = false;
        socketResponseHandler.parseOnError(data, errorType);
    }

    // ===================Session ==================================

    public void swarmRequestSession() {
        // Language and site id come from the constants built from the app config, so the config
        // has to be stored first.
        sendData(callCreator.getSwarmRequestSession(DataController.getInstance().getConstants().getLanguage(),
                DataController.getInstance().getConstants().getSiteId()));
    }

    public void getValidateRecapcha() {
        sendData(callCreator.validateRecaptcha());
    }

    public void AutoLogin(String userName, String password) {
        sendData(callCreator.getAutoLoginCall(userName, password));
    }

    @Override
    public void login(String username, String password) {
        sendData(callCreator.getLoginCall(username, password));
    }

    public void resetPassword(String email) {
        sendData(callCreator.resetUserPasswordCall(email));
    }

    public void registration(RegistrationUserProfile profile, String siteId, String language, boolean subscribe) {
        // Sends the profile's currency and promo code with the given subscribe choice.
        sendData(callCreator.getRegistrationCall(profile, profile.getCurrencyName(), profile.getPromoCode(), subscribe));
    }

    @Override
    public void registration(RegistrationUserProfile profile, String firstName, String genderType, String birthDate, String citizenship, boolean isConstEnabled) {
        // Sends only the profile, its currency and its promo code, with the subscription set to
        // true. shortRegistration and registrationCustom both call this overload, so all three
        // send the same request.
        sendData(callCreator.getRegistrationCall(profile, profile.getCurrencyName(), profile.getPromoCode(), true));
    }

    @Override
    public void shortRegistration(RegistrationUserProfile profile, String firstName, String genderType, String birthDate, String citizenship, boolean isConstEnabled) {
        registration(profile, firstName, genderType, birthDate, citizenship, isConstEnabled);
    }

    @Override
    public void registrationCustom(RegistrationUserProfile profile, String firstName, String genderType, String birthDate, String citizenship) {
        registration(profile, firstName, genderType, birthDate, citizenship, true);
    }

    @Override
    public void getUserLogoutCall() {
        sendData(callCreator.userLogout());
    }

    // ===================Account ==================================

    @Override
    public void getUserProfile() {
        // WelcomeViewActivity calls this before its token request, so the profile is requested as
        // soon as a login passes.
        sendData(callCreator.getUserProfileCall());
    }

    public void getOnlyUserProfile() {
        sendData(callCreator.getOnlyUserProfileCall());
    }

    @Override
    public void getUserProfileSettings() {
        sendData(callCreator.getUserProfileSettingsCall());
    }

    @Override
    public void updateProfile(UserProfileGlobal profile, String password) {
        sendData(callCreator.updateProfileCall(profile, password));
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        sendData(callCreator.changePasswordCall(oldPassword, newPassword));
    }

    @Override
    public void updateProfileSubscribtion(String password, boolean email, boolean rememberMe, boolean sms, boolean newsletter, boolean mail) {
        sendData(callCreator.updateProfileSubscribtionCall(password, email, rememberMe, sms, newsletter, mail));
    }

    @Override
    public void updateClientGdprTerms(boolean value, boolean termsContent, boolean privacyContent, boolean profilingContent, boolean cookieContent) {
        sendData(callCreator.updateClientGdprTerms(value, termsContent, privacyContent, profilingContent, cookieContent));
    }

    @Override
    public void setSelfExclusion(String selfExclusionType) {
        sendData(callCreator.setSelfExclusion(selfExclusionType));
    }

    @Override
    public void setClientSelfExclusion(String selfExclusionType) {
        // Sends the same request as setSelfExclusion.
        setSelfExclusion(selfExclusionType);
    }

    @Override
    public void getDepositLimits() {
        sendData(callCreator.getDepositLimiitsCall());
    }

    @Override
    public void setDepositLimits(DepositLimits depositLimits) {
        sendData(callCreator.setClientDepositLimits(depositLimits));
    }

    public void getUserPhoneVerificationCode(String number) {
        sendData(callCreator.getUserPhoneVerificationCode(number));
    }

    public void getVerifyUserPhoneCall(String number, String code) {
        // CallCreator takes the code before the number, the reverse of this method's parameter
        // order.
        sendData(callCreator.verifyUserByPhone(code, number));
    }

    // ===================Messages ==================================

    @Override
    public void getInboxMessages() {
        sendData(callCreator.getInboxMessages());
    }

    @Override
    public void getSentMessages() {
        sendData(callCreator.getSentMessages());
    }

    @Override
    public void readUserMessage(String messageId) {
        sendData(callCreator.readNewMessage(messageId));
    }

    @Override
    public void sendNewMessage(String messageSubject, String messageText) {
        sendData(callCreator.sendNewMessage(messageSubject, messageText));
    }

    // ===================Wallet ==================================

    @Override
    public void getTransactionHistoryCall(String period) {
        sendData(callCreator.getTransactionHistoryCall(period));
    }

    @Override
    public void getCasinoTransactionHistoryCall(String period) {
        sendData(callCreator.getCasinoTransactionHistoryCall(period));
    }

    @Override
    public void initBalanceTransfer(float amount, String from, String to) {
        sendData(callCreator.getBalanceTransferCall(amount, from, to));
    }

    public void getClientBankInfo() {
        sendData(callCreator.getClientBankInfo());
    }

    public void getBuddyToBuddyTransfer(String toUser, String amount) {
        sendData(callCreator.getBuddyToBuddyTransfer(toUser, amount));
    }

    /**
     * Sends the code of a pending payment request to the payment service's verify URL. Its answer
     * holds a status (null on success) and a message, shown on the screen in front.
     */
    public void sendPaymentVerificationCode(String callUrl, String code, String paymentSystemId) {
        // A form POST with the code and the payment system id as fields; callUrl has to be the
        // full verify URL.
        Request request = new Request.Builder().url(callUrl)
                .post(new FormBody.Builder().add("code", code).add("paymentSystemId", paymentSystemId).build())
                .build();
        // A new OkHttpClient is made for each call, and OkHttp runs these callbacks on a
        // background thread, not the UI thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure shows the exception message as an error.
                ViewController.getViewController().showErrorMessage(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // A null or missing status means success and is shown as a toast; any other
                    // status shows the message as an error.
                    if (json.isNull("status")) {
                        ViewController.getViewController().showToastMessage(json.optString("message"));
                    } else {
                        ViewController.getViewController().showErrorMessage(json.optString("message"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON shows the parse error's message.
                    ViewController.getViewController().showErrorMessage(e.getMessage());
                }
            }
        });
    }

    // ===================Contests ==================================

    /**
     * Asks for the current contest with the password that the lobby stored.
     */
    public void getContestDetailsByPassword() {
        DataController dataController = DataController.getInstance();
        // Both the contest and its password come from DataController, so a contest must be
        // selected and its password stored before this call.
        sendData(callCreator.getContestDetailsByPassword(dataController.getCurrentContest().getContestId(),
                dataController.getCurrentContestPassword(), true));
    }

    // No request builder exists for the calls below, and nothing calls them.

    @Override
    public void getPartnerConfig() {
    }

    @Override
    public void getUserCurrency(String vendorId) {
    }

    @Override
    public void verifyRegisteredUser(String confirmationCode) {
    }

    @Override
    public void registrationNew(String documentPaper) {
    }

    @Override
    public void updateLoginCall() {
    }

    @Override
    public void setCloseAccount(String closeAccount) {
    }

    @Override
    public void setClientTimeOut(String closeAccount) {
    }
}
