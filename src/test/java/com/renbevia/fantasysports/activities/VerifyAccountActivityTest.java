/*
 * Checks the phone verification screen for a freshly made account. sendCode opens the screen,
 * checks that the account's phone number is shown, requests a code and reads the success dialog.
 * The tests then enter either the code stored on the account record, or an empty or wrong one. The
 * outcome checked is the verified flag on that record.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.account;
import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.closedDialogText;
import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.newUser;
import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.open;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.dialogText;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.renbevia.fantasysports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerifyAccountActivityTest {

    private static VerifyAccountActivity sendCode(String user) {
        VerifyAccountActivity screen = open(user, "Demo1234", VerifyAccountActivity.class);
        // The info text must contain the phone number that new accounts carry.
        assertTrue(((TextView) screen.findViewById(R.id.info1)).getText().toString().contains("447700900001"));
        screen.findViewById(R.id.send_verification_code_button).performClick();
        assertEquals(screen.getString(R.string.va_success_msg_send_code), closedDialogText(R.id.info_msg));
        return screen;
    }

    @Test
    public void codeThatWasSentVerifiesTheAccount() {
        String user = newUser();
        VerifyAccountActivity screen = sendCode(user);

        // The code is read from the account record, where sending stored it as phone_code, so the
        // test need not know how codes are made.
        type(screen, R.id.verification_code, account(user).get("phone_code").asText());
        screen.findViewById(R.id.verify_account_button).performClick();

        assertEquals(screen.getString(R.string.va_success_msg_verified), dialogText(R.id.info_msg));
        assertTrue(account(user).get("verified").asBoolean());
    }

    @Test
    public void emptyOrWrongCodeDoesNotVerify() {
        String user = newUser();
        VerifyAccountActivity screen = sendCode(user);

        // With the field empty the screen refuses with the enter-code message. The wrong code "0"
        // then comes back with Invalid verification code.
        screen.findViewById(R.id.verify_account_button).performClick();
        assertEquals(screen.getString(R.string.va_msg_enter_code), closedDialogText(R.id.error_msg));
        type(screen, R.id.verification_code, "0");
        screen.findViewById(R.id.verify_account_button).performClick();
        assertEquals("Invalid verification code", dialogText(R.id.error_msg));
        // path() is used instead of get(), so a record without a verified field reads as false
        // instead of failing.
        assertFalse(account(user).path("verified").asBoolean());
    }
}
