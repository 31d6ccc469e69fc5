/*
 * Drives the change-password screen through Robolectric against the server that AppLauncher runs.
 * It reuses helpers from the personal-details and welcome tests to create a fresh user, open the
 * screen as that user and log in again. The first test checks that the new password later reaches
 * the lobby. The second checks that local checks reject bad input one rule at a time, and that a
 * wrong current password comes back from the server and leaves the stored password as it was.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.account;
import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.closedDialogText;
import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.newUser;
import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.open;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.dialogText;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.logIn;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.startToLoginForm;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.type;
import static org.junit.Assert.assertEquals;

import com.renbevia.fantasysports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    /**
     * Sets all three fields before the click, so each call replaces whatever the previous call
     * left in them and every case is judged on its own input.
     */
    private static void change(ChangePasswordActivity screen, String current, String password, String repeated) {
        type(screen, R.id.current_password, current);
        type(screen, R.id.new_password, password);
        type(screen, R.id.repeated_new_password, repeated);
        screen.findViewById(R.id.change_password_button).performClick();
    }

    @Test
    public void newPasswordLogsInAfterwards() {
        String user = newUser();
        ChangePasswordActivity screen = open(user, "Demo1234", ChangePasswordActivity.class);

        change(screen, "Demo1234", "Renewed1234", "Renewed1234");

        assertEquals(screen.getString(R.string.change_password_done), dialogText(R.id.info_msg));
        // Logging in from a fresh login form with the new password must end in the lobby, which
        // shows that the server stored the change.
        logIn(startToLoginForm(), user, "Renewed1234");
        assertEquals("com.renbevia.fantasysports.activities.LobbyActivity", awaitStarted().getComponent().getClassName());
    }

    @Test
    public void checksComeBeforeTheServer() {
        String user = newUser();
        ChangePasswordActivity screen = open(user, "Demo1234", ChangePasswordActivity.class);

        // The first three cases fail in the screen itself, one rule each: empty new fields, a
        // seven-character password, and two different new passwords.
        change(screen, "Demo1234", "", "");
        assertEquals(screen.getString(R.string.reset_msg_check_all_fields), closedDialogText(R.id.error_msg));
        change(screen, "Demo1234", "Short12", "Short12");
        assertEquals(screen.getString(R.string.new_password_edit_hint_check), closedDialogText(R.id.error_msg));
        change(screen, "Demo1234", "Renewed1234", "Renewed4321");
        assertEquals(screen.getString(R.string.change_passwd_msg_not_match), closedDialogText(R.id.error_msg));
        // Only this case reaches the server, so its message is compared as literal text rather
        // than as a string resource, and the account must still hold the original password.
        change(screen, "Wrong1234", "Renewed1234", "Renewed1234");
        assertEquals("Wrong current password", dialogText(R.id.error_msg));
        assertEquals("Demo1234", account(user).get("password").asText());
    }
}
