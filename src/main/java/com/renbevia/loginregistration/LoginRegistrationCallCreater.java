/*
 * Builds each account request as a JSON string by plain concatenation. Each public method writes
 * its params members and hands them to call, with a command name and the caller's rid. call wraps
 * them in the common envelope. Text goes through quote; ints, floats and booleans are written as
 * Java prints them. The class keeps no state, so the methods can be called in any order, and the
 * rid is only copied into the envelope.
 */
package com.renbevia.loginregistration;

import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

import org.json.JSONObject;

/**
 * Builds the swarm requests of the account calls: {"command":…,"params":{…},"rid":N}. Text values
 * are JSON-escaped; profile values go under "user_info" with the profile's keys.
 */
public class LoginRegistrationCallCreater {

    /**
     * JSONObject.quote adds the surrounding quotes and escapes quotes, backslashes and control
     * characters. Null becomes the bare JSON literal null, not the string "null".
     */
    private static String quote(String value) {
        return value == null ? "null" : JSONObject.quote(value);
    }

    /**
     * params is pasted between the braces unchanged, so it must be a comma-separated member list
     * without braces, and an empty string gives "params":{}. Example: call("logout", "", 7) gives
     * {"command":"logout","params":{},"rid":7}.
     */
    private static String call(String command, String params, int rid) {
        return "{\"command\":\"" + command + "\",\"params\":{" + params + "},\"rid\":" + rid + "}";
    }

    /**
     * The game id is not part of the request.
     */
    public static String getLoginCall(String email, String password, int rid, int gameId) {
        // The e-mail is sent under the key username.
        return call("login", "\"username\":" + quote(email) + ",\"password\":" + quote(password), rid);
    }

    public static String getRegistrationCall(RegistrationUserProfile profile, int rid, String currency, String promoCode,
                                             String docNumber, String registrationKey, boolean subscribe) {
        // A profile field that is null is sent as JSON null rather than left out. The profile's
        // country becomes country_name, and its contact number becomes phone.
        String userInfo = "\"username\":" + quote(profile.getUserName())
                + ",\"password\":" + quote(profile.getPassword())
                + ",\"email\":" + quote(profile.getEmail())
                + ",\"first_name\":" + quote(profile.getFirstName())
                + ",\"last_name\":" + quote(profile.getLastName())
                + ",\"gender\":" + quote(profile.getGender())
                + ",\"birth_date\":" + quote(profile.getBirthDate())
                + ",\"country_code\":" + quote(profile.getCountryCode())
                + ",\"country_name\":" + quote(profile.getCountry())
                + ",\"city\":" + quote(profile.getCity())
                + ",\"address\":" + quote(profile.getAddress())
                + ",\"phone\":" + quote(profile.getContactNumber())
                + ",\"currency_name\":" + quote(currency)
                + ",\"promo_code\":" + quote(promoCode)
                + ",\"doc_number\":" + quote(docNumber);
        // registration_key and subscribe sit beside user_info, not inside it; subscribe is a bare
        // true or false.
        return call("register_user", "\"user_info\":{" + userInfo + "},\"registration_key\":" + quote(registrationKey)
                + ",\"subscribe\":" + subscribe, rid);
    }

    /**
     * With subscribe the reply carries a "subid" under which later profile pushes arrive.
     */
    public static String getUserProfileCall(boolean subscribe, int rid) {
        return call("get_user", "\"subscribe\":" + subscribe, rid);
    }

    public static String getUserCasinoData(int gameId, int rid) {
        // game_id is written as a plain JSON number.
        return call("get_casino_data", "\"game_id\":" + gameId, rid);
    }

    public static String getUserProfileSettingsCall(int rid) {
        return call("get_user_settings", "", rid);
    }

    /**
     * Sends the fields the account screen edits, with the password that confirms the change.
     */
    public static String updateProfileCall(UserProfileGlobal profile, String password, int rid) {
        // Only country code and name, city, address and phone are sent; a null one goes as JSON
        // null.
        String userInfo = "\"country_code\":" + quote(profile.getCountryCode())
                + ",\"country_name\":" + quote(profile.getCountryName())
                + ",\"city\":" + quote(profile.getCity())
                + ",\"address\":" + quote(profile.getAddress())
                + ",\"phone\":" + quote(profile.getPhone());
        // The confirming password sits beside user_info, outside it.
        return call("update_user", "\"user_info\":{" + userInfo + "},\"password\":" + quote(password), rid);
    }

    public static String changePasswordCall(String oldPassword, String newPassword, int rid) {
        return call("change_password", "\"old_password\":" + quote(oldPassword)
                + ",\"new_password\":" + quote(newPassword), rid);
    }

    /**
     * The app passes the e-mail of the account whose password is to be reset.
     */
    public static String resetUserPasswordCall(String email, int rid) {
        return call("reset_password", "\"email\":" + quote(email), rid);
    }

    public static String getUserBalanceCall(int rid) {
        return call("get_balance", "", rid);
    }

    public static String userLogout(int rid) {
        return call("logout", "", rid);
    }

    /**
     * period is a list of members without braces: "from_date":s,"to_date":s[,"type":n].
     */
    public static String getTransactionsHistory(String period, int rid) {
        // period is inserted as it is, so the caller must already have quoted and escaped its
        // values.
        return call("get_transactions", period, rid);
    }

    public static String getCasinoTransactionsHistory(String period, int rid) {
        // Takes the same period form as getTransactionsHistory; only the command differs.
        return call("get_casino_transactions", period, rid);
    }

    /**
     * from and to name the wallets, "Casino" or "Sport".
     */
    public static String initBalanceTransfer(float amount, String from, String to, int rid) {
        // amount is printed by Java's float conversion, so 10 becomes 10.0 and 20000000 becomes
        // 2.0E7. from and to are quoted.
        return call("transfer", "\"amount\":" + amount + ",\"from\":" + quote(from) + ",\"to\":" + quote(to), rid);
    }

    public static String getDepositLimiitsCall(int rid) {
        return call("get_deposit_limits", "", rid);
    }

    public static String setUserLimitsCall(DepositLimits limits, int rid) {
        // Each limit goes through quote, so the limits are sent as JSON strings, or null, not as
        // numbers.
        return call("set_deposit_limits", "\"max_day_deposit\":" + quote(limits.getMaxDayDeposit())
                + ",\"max_week_deposit\":" + quote(limits.getMaxWeekDeposit())
                + ",\"max_month_deposit\":" + quote(limits.getMaxMonthDeposit()), rid);
    }

    /**
     * period is one member without braces, such as "months":"6" or "years":"1".
     */
    public static String setSelfExclusion(String period, int rid) {
        // period is pasted unchanged, so its value must already be quoted, as in "months":"6".
        return call("set_self_exclusion", period, rid);
    }

    public static String getInboxMessages(int rid) {
        return call("get_inbox_messages", "", rid);
    }

    public static String getSentMessages(int rid) {
        return call("get_sent_messages", "", rid);
    }

    public static String readNewMessage(String messageId, int rid) {
        // message_id is sent as a JSON string even when it holds only digits.
        return call("read_message", "\"message_id\":" + quote(messageId), rid);
    }

    public static String sendNewMessage(String subject, String body, int rid) {
        // Both texts are escaped, so a line break in the body is sent as \n.
        return call("send_message", "\"subject\":" + quote(subject) + ",\"body\":" + quote(body), rid);
    }

    /**
     * The app identifies the account by its username.
     */
    public static String verifyUserByPhone(String code, String username, int rid) {
        return call("verify_phone", "\"code\":" + quote(code) + ",\"username\":" + quote(username), rid);
    }

    public static String getUserPhoneVerificationCode(String username, int rid) {
        return call("send_phone_code", "\"username\":" + quote(username), rid);
    }

    /**
     * The flags in the order the preferences screen passes them; the password confirms the change.
     */
    public static String updateProfileSubscribtionCall(String password, boolean internalMessage, boolean pushNotification,
                                                       boolean phoneCall, boolean email, boolean sms, int rid) {
        // The five flags go under user_info; the password goes beside it.
        return call("update_subscriptions", "\"user_info\":{" + subscriptions(internalMessage, pushNotification, phoneCall, email, sms)
                + "},\"password\":" + quote(password), rid);
    }

    public static String updateClientGdprTerms(boolean internalMessage, boolean pushNotification, boolean phoneCall,
                                               boolean email, boolean sms, int rid) {
        // Sends the same user_info as updateProfileSubscribtionCall, but with no password member.
        return call("update_gdpr_terms", "\"user_info\":{" + subscriptions(internalMessage, pushNotification, phoneCall, email, sms)
                + "}", rid);
    }

    private static String subscriptions(boolean internalMessage, boolean pushNotification, boolean phoneCall,
                                        boolean email, boolean sms) {
        // The flags are concatenated as bare true or false. Example: all true except sms ends with
        // "subscribe_to_email":true,"subscribe_to_sms":false.
        return "\"subscribe_to_internal_message\":" + internalMessage
                + ",\"subscribe_to_push_notification\":" + pushNotification
                + ",\"subscribe_to_phone_call\":" + phoneCall
                + ",\"subscribe_to_email\":" + email
                + ",\"subscribe_to_sms\":" + sms;
    }
}
