/*
 * Checks how ResponseCodeValidator turns a reply's code into text, through its normal and
 * password-reset variants. Code 5 gives one fixed text in both variants, whatever msg says. Code
 * 12 gives a login message that the reset variant replaces with another. For code 40 the text
 * comes from data.details when set, otherwise from data.result_text or msg, and with neither it
 * falls back to a text containing the code.
 */
package com.renbevia.networker.validators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The plain Application keeps the app's own Application class from running before getInstance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseCodeValidatorTest {

    private ResponseCodeValidator validator;

    @Before
    public void setUp() {
        validator = ResponseCodeValidator.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void expiredSessionGivesTheTextThatRequestsANewSession() throws Exception {
        // the server's own msg does not replace the fixed text that SocketResponseHandler compares
        JSONObject reply = new JSONObject("{\"code\":5,\"rid\":9,\"msg\":\"expired\"}");
        // The fixed text must match exactly, since SocketResponseHandler compares against it.
        assertEquals("Session not found", validator.validateSwarmResponseCode(reply));
        assertEquals("Session not found", validator.validateSwarmResponseForResetPassCode(reply));
    }

    @Test
    public void otherCodesGiveAMessageToShow() throws Exception {
        String wrongLogin = validator.validateSwarmResponseCode(new JSONObject("{\"code\":12,\"rid\":1}"));
        assertEquals("Wrong username or password", wrongLogin);
        assertNotEquals(wrongLogin, validator.validateSwarmResponseForResetPassCode(new JSONObject("{\"code\":12,\"rid\":7}")));

        // details wins even though msg and result_text are also present.
        assertEquals("Limit too high", validator.validateSwarmResponseCode(new JSONObject(
                "{\"code\":40,\"rid\":20,\"msg\":\"Error\",\"data\":{\"details\":\"Limit too high\",\"result_text\":\"x\"}}")));
        assertEquals("Bad amount", validator.validateSwarmResponseCode(new JSONObject(
                "{\"code\":40,\"rid\":12,\"data\":{\"result_text\":\"Bad amount\"}}")));
        // A details key holding JSON null counts as absent, so msg is used.
        assertEquals("Server busy", validator.validateSwarmResponseCode(new JSONObject(
                "{\"code\":40,\"rid\":12,\"msg\":\"Server busy\",\"data\":{\"details\":null}}")));
        // with no text at all there is still a message, never null
        assertTrue(validator.validateSwarmResponseCode(new JSONObject("{\"code\":40,\"rid\":3}")).contains("40"));
    }
}
