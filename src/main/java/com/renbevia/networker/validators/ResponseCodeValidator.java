package com.renbevia.networker.validators;

import android.content.Context;

import com.renbevia.fantasysports.R;

import org.json.JSONObject;

/**
 * Turns a swarm reply with a non-zero "code" into the message to show. Known codes get their own
 * text; any other code shows the reply's data.details, data.result_text or msg, in that order.
 */
public class ResponseCodeValidator {

    /**
     * Callers compare the result with this text to request a new session, so it is never
     * translated.
     */
    public static final String SESSION_NOT_FOUND = "Session not found";

    public static final int SESSION_NOT_FOUND_CODE = 5;
    public static final int WRONG_LOGIN_CODE = 12;
    public static final int NOT_LOGGED_IN_CODE = 20;

    private static ResponseCodeValidator validator;
    private final Context context;

    private ResponseCodeValidator(Context context) {
        this.context = context;
    }

    public static ResponseCodeValidator getInstance(Context context) {
        if (validator == null) {
            validator = new ResponseCodeValidator(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return validator;
    }

    public String validateSwarmResponseCode(JSONObject reply) {
        int code = reply.optInt("code", -1);
        switch (code) {
            case SESSION_NOT_FOUND_CODE:
                return SESSION_NOT_FOUND;
            case WRONG_LOGIN_CODE:
                return context.getString(R.string.swarm_error_wrong_login);
            case NOT_LOGGED_IN_CODE:
                return context.getString(R.string.swarm_error_not_logged_in);
            default:
                return serverMessage(reply, code);
        }
    }

    /**
     * For the password reset an unknown login has its own text; the rest reads as for any call.
     */
    public String validateSwarmResponseForResetPassCode(JSONObject reply) {
        if (reply.optInt("code", -1) == WRONG_LOGIN_CODE) {
            return context.getString(R.string.swarm_error_reset_no_user);
        }
        return validateSwarmResponseCode(reply);
    }

    private String serverMessage(JSONObject reply, int code) {
        JSONObject data = reply.optJSONObject("data");
        String[] texts = {
                data == null ? null : data.optString("details", null),
                data == null ? null : data.optString("result_text", null),
                reply.optString("msg", null)};
        for (String text : texts) {
            if (text != null && !text.isEmpty() && !text.equals("null")) {
                return text;
            }
        }
        return context.getString(R.string.swarm_error_unknown, code);
    }
}
