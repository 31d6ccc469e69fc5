/*
 * Applies pushed subscription updates from rid 0 and rid 30 to the stored player. The payload is
 * read as a Jackson tree, and only the top-level entry whose key equals BALANCE_SUID is converted
 * into a profile. Notification flags and balances are copied only when their keys appear in the
 * raw payload, so fields missing from a partial update keep their stored values. Views are
 * refreshed afterwards.
 */
package com.renbevia.fantasysports.network.socket;

import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.utils.ResponseParser;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class Update {
    private static final String TAG = "Update";

    private ObjectMapper mapper;
    private ResponseParser jsonParser;
    private ViewController viewController;

    private static Update update;
    /**
     * Written by MessageReceiver from the profile's "subid". While it is null, no key matches and
     * every update is ignored.
     */
    public static String BALANCE_SUID;

    private Update() {
        mapper = new ObjectMapper();
        jsonParser = ResponseParser.getInstance();
        viewController = ViewController.getViewController();
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static Update getUpdateParser() {
        return (update == null)
                ? update = new Update()
                : update;
    }
    public void parseData(String data) {
        try {
            // A payload that fails to parse throws an IOException, which is caught, so nothing is
            // updated.
            JsonNode root = mapper.readTree(data);
            Iterator<Map.Entry<String, JsonNode>> fieldsIterator = root.fields();

            while (fieldsIterator.hasNext()) {
                Map.Entry<String, JsonNode> field = fieldsIterator.next();
                // For a payload such as {"<subid>": {...}}, only that entry is converted. Other
                // keys are skipped.
                if ((field.getKey()).equals(BALANCE_SUID)) {
                    UserProfileGlobal userProfileGlobal =
                                        (UserProfileGlobal) jsonParser.convertUserProfileGlobalFromProfile(field.getValue().toString()).get(0);
                    checkForNotificationSettings(data, userProfileGlobal);
                    // Both checks below use hasJsonFiled on the whole payload rather than on the
                    // matched entry. With a main balance configured, a payload that contains
                    // "casino_balance" updates the casino balance when the parsed profile has one,
                    // and then updates the main balance.
                    if (DataController.getInstance().getAppConfig().getPayment().isHaveMainBalance()) {
                        if (jsonParser.hasJsonFiled(data, "casino_balance") && DataController.getInstance().getPlayer() != null && userProfileGlobal != null) {
                            if(userProfileGlobal.getCasinoBalance() != null) {
                                DataController.getInstance().getPlayer().getCasinoBalance().setBalance(userProfileGlobal.getCasinoBalance().getBalance());
                            }
                            DataController.getInstance().getPlayer().setBalance(userProfileGlobal.getBalance());
                        }
                    } else {
                        if (jsonParser.hasJsonFiled(data, "balance")) {
                            DataController.getInstance().getPlayer().setBalance(userProfileGlobal.getBalance());
                        }
                    }

                    // Called for the matched entry even when no balance field was present.
                    viewController.updateBalance();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each subscription flag is copied only when its key occurs in the payload. The notification
     * view is refreshed once, and only if at least one flag was copied.
     */
    private void checkForNotificationSettings(String data, UserProfileGlobal userProfileGlobal) {
        boolean isUpdated = false;
        if (jsonParser.hasJsonFiled(data, "subscribe_to_email")) {
            DataController.getInstance().getPlayer().setSubscribeEmail(userProfileGlobal.isSubscribeEmail());
            isUpdated = true;
        }
        if (jsonParser.hasJsonFiled(data, "subscribe_to_sms")) {
            DataController.getInstance().getPlayer().setSubscribeSms(userProfileGlobal.isSubscribeSms());
            isUpdated = true;
        }
        if (jsonParser.hasJsonFiled(data, "subscribe_to_phone_call")) {
            DataController.getInstance().getPlayer().setSubscribeCall(userProfileGlobal.isSubscribeCall());
            isUpdated = true;
        }
        if (jsonParser.hasJsonFiled(data, "subscribe_to_push_notification")) {
            DataController.getInstance().getPlayer().setSubscribeNotification(userProfileGlobal.isSubscribeNotification());
            isUpdated = true;
        }
        if (jsonParser.hasJsonFiled(data, "subscribe_to_internal_message")) {
            DataController.getInstance().getPlayer().setSubscribeInternalMessage(userProfileGlobal.isSubscribeInternalMessage());
            isUpdated = true;
        }
        if(isUpdated) {
            viewController.updateNotificationSettings();
        }
    }
}
