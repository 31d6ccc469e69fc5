/*
 * Turns the data part of a successful swarm response into DataController updates and
 * ViewController calls. The single instance is built when the class loads, and it keeps the
 * ResponseParser, ViewController, DataController and resources that exist at that moment.
 * onReceive parses the payload once and switches on the request id. Each case either stores parsed
 * data and asks a view to redraw, or reads a result code and shows success or an error. The login,
 * auto-login and session cases share loginSuccess, and the session case chains into recaptcha
 * validation and auto-login. JSON and IO errors are printed and swallowed, so a malformed payload
 * ends the case with no view call.
 */
package com.renbevia.fantasysports.network.socket;

import android.content.res.Resources;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.utils.ResponseParser;
import com.renbevia.loginregistration.entity.Message;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that turns successful swarm responses (code 0) into controller and view calls.
 * SocketResponseHandler sends rids below GAME_CALLS_START_INDEX, the buddy transfer and the bank
 * info to onReceive, and the other rids above it to onReceiveResponse.
 */
public class MessageReceiver {

    /**
     * Created eagerly, so the constructor's singleton lookups run the first time any code touches
     * this class.
     */
    private static MessageReceiver messageReceiver = new MessageReceiver();
    private String createContestMessage;

    private ResponseParser responseParser;
    private ViewController viewController;
    private DataController dataController;
    private Resources resources;

    private MessageReceiver() {
        responseParser = ResponseParser.getInstance();
        viewController = ViewController.getViewController();
        dataController = DataController.getInstance();
        resources = DataController.getResources();
    }

    public static MessageReceiver getInstance() {
        return messageReceiver;
    }

    public Resources getResources() {
        return resources;
    }


    /**
     * Returns the CanCreate flag. It gives false when the flag is missing or the payload fails to
     * parse.
     */
    private boolean canCreateTeam(String data) {
        boolean canCreate = false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            canCreate = jsonObject.optBoolean("CanCreate");
            String message = jsonObject.optString("Message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return canCreate;
    }

    /**
     * Acts only on the GDPR terms and subscription ids; any other id returns with no effect.
     * Because optInt defaults to 0, a missing "result" counts as success. If "details" is missing,
     * getString throws after result has been read, so result keeps the value it already has. A
     * payload that fails to parse keeps -1 and shows the error screen with empty details.
     */
    public void onReceiveResponse(String data, int requestId, String jsonFiled) {

        if (requestId == RIdValues.UPDATE_CLIENT_GDPR_TERMS_RID || requestId == RIdValues.UPDATE_PROFILE_SUBSCRIBTION_RID) {
            int result = -1;
            String details = "";
            try {
                JSONObject jsonObject = new JSONObject(data);
                result = jsonObject.optInt("result");
                details = jsonObject.getString("details");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (result == 0) {
                viewController.finishPreferencesActivity();
            } else {
                viewController.preferencesErrorActivity(details);
            }
        }
    }

    /**
     * Logout is handled before parsing because its payload is not read. Ids with no case fall
     * through the switch and do nothing. A JSONException or IOException thrown inside a case skips
     * the rest of that case.
     */
    public void onReceive(String data, int requestId) {
        try {
            if (requestId == RIdValues.USER_LOGOUT) {
                ViewController.getViewController().setClickedOnButton(false);
                System.out.println("LogOut Success!!!");
            } else {
                JSONObject jsonObject = new JSONObject(data);

                switch (requestId) {
                    case RIdValues.SWARM_REQUEST_SESSION_RID:
                        // Fetches the ViewController singleton again so the later cases use the
                        // current instance rather than the one cached at construction.
                        viewController = ViewController.getViewController();
                        // A missing "sid" stores null. The session id is set first because the
                        // recaptcha and auto-login requests that follow depend on it.
                        DataController.setSessionId(jsonObject.optString("sid", null));
                        NetworkController.getNetworkController().getValidateRecapcha();
                        dataController.initAutoLoginCall();
                        break;

                    case RIdValues.USER_AUTO_LOGIN_RID:
                        initAutoLogin(data);
                        break;

                    case RIdValues.USER_LOGIN_RID:
                        String authToken = null;
                        // A missing token gives null and an empty token gives "". Either one skips
                        // login silently, since no error view is called here.
                        authToken = jsonObject.optString("auth_token", null);

                        if (authToken != null && !authToken.equals("")) {
                            loginSuccess();
                            // The token is stored as the password hash only after loginSuccess has
                            // started the logged-in flow.
                            DataController.getInstance().setPasswordHash(authToken);
                        }
                        break;

                    // Registration
                    case RIdValues.REGISTRATION_RID:

                        // Only the exact text "OK" counts as success. Any other value shows
                        // "result_text".
                        String result = jsonObject.optString("result", null);
                        if (result.equals("OK")) {
                            viewController.registrationSuccess();
                        } else {
                            viewController.registrationError(jsonObject.getString("result_text"));
                        }
                        break;

                    // User profile
                    case RIdValues.USER_PROFILE_RID:
                        System.out.println("user_profile : " + data);
                        // Stores the subscription id that Update.parseData matches against the
                        // keys of pushed updates. It becomes the text "null" when "subid" is
                        // absent, so balance pushes only apply after this profile response.
                        Update.BALANCE_SUID = jsonObject.optString("subid", "null");
                        // Only the first profile of the converted list is used, and it replaces
                        // the stored player.
                        dataController.setPlayerData((UserProfileGlobal) responseParser.convertUserProfile(data).get(0));
                        viewController.setInfoFragmentData();
                        break;

                    case RIdValues.USER_PROFILE_SETTINGS_RID:
                        break;

                    // Casino Data
                    case RIdValues.USER_CASINO_DATA_RID:
                        break;

                    // Balance
                    case RIdValues.USER_BALANCE_RID:
                        break;

                    case RIdValues.USER_BALANCE_MAIN_RID:
                        break;

                    case RIdValues.USER_BALANCE_POKER_RID:
                        break;

                    // Update Profile
                    case RIdValues.UPDATE_PROFILE_RID: {
                        // "result" may arrive as the text "ok" in any case, or as a number. Any
                        // other value is read with getInt, so 0 still shows the success message
                        // and any other number takes the error path. A non-numeric value other
                        // than "ok" makes getInt throw, and the catch at the end then means no
                        // message is shown.
                        if (!jsonObject.getString("result").equalsIgnoreCase("ok")) {
                            if (jsonObject.getInt("result") == 0) {
                                viewController.accountActivityShowMessage(R.string.acc_success_msg_edit_profile);
                            } else {
                                // The screen set the refused values on the player before sending,
                                // so the player is loaded again from the server.
                                NetworkController.getNetworkController().getUserProfile();
                                viewController.accountActivityErrorMessage(jsonObject.getString("details"));
                            }
                        } else {
                            viewController.accountActivityShowMessage(R.string.acc_success_msg_edit_profile);
                        }
                        break;
                    }

                    // Change password
                    case RIdValues.CHANGE_PASSWORD_RID:
                        initPasswordChange(data);
                        break;

                    // Reset password
                    case RIdValues.RESET_PASSWORD_RID: {
                        String message = null;
                        // The result is parsed as an int, and 0 means the reset mail was sent.
                        // Otherwise "details" is preferred; isNull is true for both a missing key
                        // and a JSON null, and in that case "result_text" is used instead.
                        int resultReset = Integer.parseInt(jsonObject.optString("result", null));
                        if (resultReset == 0) {
                            viewController.forgetPasswordActivityShowMessage(R.string.reset_msg_complete);
                        } else {
                            message = jsonObject.isNull("details") ? jsonObject.getString("result_text") :
                                    jsonObject.getString("details");
                            viewController.forgetPasswordActivityShowError(message);
                        }
                        break;
                    }

                    // Transaction history
                    case RIdValues.TRANSACTION_HISTORY_RID: {
                        String details = null;
                        details = jsonObject.optString("details", null);
                        // Details that read as the text "null" show the history error. A missing
                        // key gives null, and then the list is parsed and drawn.
                        if (details != null && details.equals("null")) {
                            ViewController.getViewController().errorHistory();
                        } else {
                            dataController.setHistoryList(responseParser.convertTransactionHistory(data));
                            ViewController.getViewController().drawHistoryList();
                        }
                        break;
                    }

                    // Casino history
                    case RIdValues.CASINO_TRANSACTIONS_HISTORY_RID:
                        // Casino history reuses the transaction history converter and is stored in
                        // its own list.
                        dataController.setCasinoHistoryList(responseParser.convertTransactionHistory(data));
                        ViewController.getViewController().drawCasinoHistoryList();
                        break;
                    case RIdValues.BALANCE_TRANSFER_RID: {
                        String resultTransfer = null;
                        resultTransfer = jsonObject.optString("result", null);
                        // Only the exact values "Ok" and "0" count as success. transferResult gets
                        // false with the raw result on success, and true with the error text on
                        // failure.
                        if (resultTransfer.equals("Ok") || resultTransfer.equals("0")) {
                            ViewController.getViewController().transferResult(false, resultTransfer);
                        } else {
                            String message = jsonObject.isNull("details") ? jsonObject.getString("result_text") :
                                    jsonObject.getString("details");
                            ViewController.getViewController().transferResult(true, message);
                        }
                        break;
                    }
                    case RIdValues.GET_CLIENT_BANK_INFO:
                        // "details" is read as a string, defaulting to empty, and is converted
                        // before being handed to the withdraw fragment. That fragment must exist
                        // when this response arrives.
                        String bankString = jsonObject.optString("details", "");
                        ViewController.getViewController().getWithdrawFragment().
                                withdrawClientBankInfoSuccess(responseParser.convertClientBankInfoDetails(bankString));
                        System.out.println("bank_info:  " + data);
                        break;
                    case RIdValues.BUDDY_TO_BUDDY_TRANSFER_RID:
                        System.out.println("BUDDY_TO_BUDDY_TRANSFER_RID" + data);
                        String resultBuddyTransfer = "";
                        try {
                            // The payload is parsed again under a local catch. A parse failure
                            // leaves "", which takes the failure branch, the same as any result
                            // other than "0".
                            JSONObject transferJson = new JSONObject(data);
                            resultBuddyTransfer = transferJson.optString("result");
                        } catch (JSONException e) {
                        }
                        if (resultBuddyTransfer.equals("0")) {
                            viewController.updateBuddyResult(true);
                        } else {
                            viewController.updateBuddyResult(false);
                        }
                        break;
                    case RIdValues.AUTOCOMPLETE:
                        break;
                    case RIdValues.DEPOSIT_LIMITS_RID:
                        // getJSONObject throws when "details" is missing or is not an object. The
                        // outer catch then leaves the stored limits and the view unchanged.
                        String deposit = jsonObject.getJSONObject("details").toString();
                        dataController.setDepositLimits(responseParser.convertDepositLimits(deposit));
                        viewController.updateDepositLimits(RIdValues.DEPOSIT_LIMITS_RID);
                        break;
                    case RIdValues.UPDATE_DEPOSIT_LIMITS_RID: {
                        String res;
                        res = jsonObject.optString("result");
                        // "0" and "OK" both count as success. On failure the "details" text is
                        // passed on, and it is "" when absent.
                        if (res.equals("0") || res.equals("OK")) {
                            ViewController.getViewController().setDepositLimitSuccess(true, "");
                        } else {
                            String msg = jsonObject.optString("details");
                            ViewController.getViewController().setDepositLimitSuccess(false, msg);
                        }
                        break;
                    }
                    case RIdValues.SELF_EXCLUSION_RID: {
                        String res = jsonObject.optString("result", null);
                        // Any result other than "OK" or "0" shows a generic error without reading
                        // "details".
                        if (res.equals("OK") || res.equals("0")) {
                            viewController.showMessageSelfExclusionActivity();
                        } else {
                            viewController.showErrorMessageSelfExclusionActivity();
                        }
                        break;
                    }
                    case RIdValues.INBOX_MESSAGES: {
                        System.out.println("INBOX_MESSAGES " + data);
                        // Inbox and sent lists use the same converter and differ only in the view
                        // method that receives them.
                        List<Message> messageList = responseParser.convertMessages(data);
                        viewController.initUserInboxMessages(messageList);
                        break;
                    }
                    case RIdValues.SENT_MESSAGES:
                        System.out.println("SENT_MESSAGES " + data);
                        List<Message> messageList = responseParser.convertMessages(data);
                        viewController.iniUserSentMessages(messageList);
                        break;
                    case RIdValues.NEW_MESSAGE:
                        messageSendSuccess(data);
                        break;
                    case RIdValues.VERIFY_USER_BY_PHONE_RID:
                        System.out.println("VERIFY_USER_BY_PHONE_RID:" + data);
                        // Both phone verification cases show a fixed success message without
                        // reading the payload.
                        viewController.verifyAccountActivityShowMessage(R.string.va_success_msg_verified);
                        break;
                    case RIdValues.GET_USER_PHONE_VERIFICATION_CODE_RID:
                        System.out.println("GET_USER_PHONE_VERIFICATION_CODE_RID:" + data);
                        viewController.verifyAccountActivityShowMessage(R.string.va_success_msg_send_code);
                        break;
                    case RIdValues.ONLY_USER_PROFILE_RID:
                        // Only the unread count from the fresh profile is copied onto the existing
                        // player. The rest of the stored player is kept, and getPlayer must be
                        // non-null here.
                        UserProfileGlobal user = (UserProfileGlobal) responseParser.convertUserProfile(data).get(0);
                        dataController.getPlayer().setUnreadCount(user.getUnreadCount());
                        viewController.updateAccountView();
                        break;

                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty "auth_token" logs the user in; a missing or empty one runs the first-time
     * logout. A payload that fails to parse keeps the initial "", so it also ends in logout.
     */
    private void initAutoLogin(String data) {
        String authToken = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            authToken = jsonObject.optString("auth_token", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (authToken != null && !authToken.equals("")) {
            loginSuccess();
        } else {
            dataController.initLogOutFirstTime();
        }
    }

    /**
     * Success depends only on a non-empty "auth_token". "auth_token", "user_id" and "msg" are read
     * in order, so a reply that has a token but no "msg" still counts as success. A reply with no
     * token throws at the first read, and the retry then takes the error text from "result_text".
     */
    private void initPasswordChange(String data) {
        String message = "";
        JSONObject json;
        String auth_token = "";

        try {
            json = new JSONObject(data);
            auth_token = json.getString("auth_token");
            String user_id = json.getString("user_id");
            message = json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                json = new JSONObject(data);
                message = json.getString("result_text");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        if (auth_token == null || auth_token.equals("")) {
            viewController.showErrorMessageChangePasswordActivity(message);
        } else {
            viewController.showMessageChangePasswordActivity();
        }
    }

    /**
     * Marks the user as signed in before starting the logged-in calls, clears the login fields,
     * and then moves the main activity to its logged-in state.
     */
    private void loginSuccess() {
        dataController.setSignIn(true);
        dataController.initUserLogInFunctions();
        viewController.setUserNamePasswordEmpty();
        viewController.mainActivityLoginPass();
    }

    /**
     * Only a result of 0 notifies the view; any other number does nothing. A missing "result"
     * passes null to Integer.valueOf.
     */
    private void messageSendSuccess(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        String result = json.optString("result", null);
        if (Integer.valueOf(result) == 0) {
            viewController.messageSendSuccess();
        }
    }
}
