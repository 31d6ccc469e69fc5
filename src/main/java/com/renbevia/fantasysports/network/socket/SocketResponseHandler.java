/*
 * Receives raw socket frames and socket errors and routes them. parseOnMessage reads "code" and
 * "rid" and first clears the loader for that rid. A non-zero code gets its text from
 * ResponseCodeValidator: a lost session is renewed, and any other failure is shown, with a failed
 * login reset to logged out. A zero code passes the "data" field as a string to Update or to
 * MessageReceiver, chosen by the rid. parseOnError maps the socket failure reasons to
 * reconnecting, marking the app disconnected, and user notices.
 */
package com.renbevia.fantasysports.network.socket;

import android.content.Context;

import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.networker.validators.ResponseCodeValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketResponseHandler {
    private MessageReceiver receiver = MessageReceiver.getInstance();
    private ResponseCodeValidator validator;
    private Update updater;

    public SocketResponseHandler(Context context) {
        validator = ResponseCodeValidator.getInstance(context);
        updater = Update.getUpdateParser();
    }

    /**
     * Reads a different frame shape with "ResponseStatus" and "RequestId". A missing status
     * defaults to -1, so it is treated as an error and "ResponseMessage" is shown.
     */
    public void parseOnGameMessage(String data) {
        System.out.println("on Game: " + data);
        try {
            JSONObject json = new JSONObject(data);
            String message;
            String object;
            int code = -1;
            int rId = -1;
            code = json.optInt("ResponseStatus", -1);

            rId = json.optInt("RequestId", -1);
            if (code != 0) {
                message = json.optString("ResponseMessage");
                ViewController.getViewController().showErrorMsg(message);
                return;
            } else {
                object = json.optString("PlayerPersonalInfo", "null");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseOnMessage(String data) {
        System.out.println("on message: " + data);
        try {
            JSONObject json = new JSONObject(data);
            String message;
            int code = -1;
            int rId = -1;
            code = json.optInt("code", -1);

            rId = json.optInt("rid", -1);
            // Runs before the code check, so both success and failure replies clear the loader for
            // this rid.
            ViewController.getViewController().disableLoaders(rId);
            if (code != 0) {
                // Reset password errors get their text from a separate validator method.
                if (rId == RIdValues.RESET_PASSWORD_RID) {
                    message = validator.validateSwarmResponseForResetPassCode(json);
                } else {
                    message = validator.validateSwarmResponseCode(json);
                }
                // A lost session asks for a new one instead of showing an error. The session reply
                // then runs recaptcha validation and auto-login again.
                if (message.equalsIgnoreCase("Session not found")) {
                    NetworkController.getNetworkController().swarmRequestSession();
                } else {
                    ViewController.getViewController().showErrorMsg(message);
                    // A failed auto-login or login returns the app to the logged-out state. A
                    // manual login also resets the button click flag so the user can try again.
                    if (rId == RIdValues.USER_AUTO_LOGIN_RID) {
                        DataController.getInstance().initLogOutFirstTime();
                    } else if (rId == RIdValues.USER_LOGIN_RID) {
                        DataController.getInstance().initLogOutFirstTime();
                        ViewController.getViewController().setClickedOnButton(false);
                    }
                }
            } else {
                // The payload is forwarded as a string, or as the text "null" when absent, and
                // each receiver parses it again.
                String object = json.optString("data", "null");
                // rid 0 carries subscription updates
                if (rId == 0 || rId == RIdValues.GAME_CALLS_START_INDEX) {
                    updater.parseData(object);
                } else if (rId < RIdValues.GAME_CALLS_START_INDEX || rId == RIdValues.BUDDY_TO_BUDDY_TRANSFER_RID || rId == RIdValues.GET_CLIENT_BANK_INFO) {
                    receiver.onReceive(object, rId);
                } else {
                    receiver.onReceiveResponse(object, rId, "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * checkClicking runs for every reason. Reason 0 reconnects; reason 1 marks the app
     * disconnected and shows a toast only for an unknown host; reason 2 marks it disconnected,
     * shows the no-internet dialog and reconnects. Any other reason does nothing further.
     */
    public void parseOnError(String s, int i) {
        System.out.println("parseOnError-> code: " + s + ",reason: " + i);
        ViewController.getViewController().checkClicking();
        switch (i) {
            case 0:
                NetworkController.getNetworkController().reconnectToSocket();
                break;
            case 1:
                NetworkController.isConnected = false;
                if (s != null && s.contains("java.net.UnknownHostException")) {
                    ViewController.getViewController().showUnknownHostToast();
                }
                break;
            case 2:
                NetworkController.isConnected = false;
                ViewController.getViewController().showNoInternetDialog();
                NetworkController.getNetworkController().reconnectToSocket();
                break;
        }
    }
}
