/*
 * Checks the contact preferences screen for a new user. In the first test the user changes the
 * email and SMS answers and confirms with their password. The account on the server and the cached
 * profile both change, and a freshly launched screen shows the saved answers. The second test hits
 * three refusals in order: missing password, unanswered call choice and wrong password. After them
 * the SMS flag on the server is still false.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.account;
import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.closedDialogText;
import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.newUser;
import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.open;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.dialogText;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    /**
     * True when the radio button with that id is checked.
     */
    private static boolean checked(PreferencesActivity screen, int id) {
        return ((RadioButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void choicesAreSavedAndComeBackOnTheProfile() {
        String user = newUser();
        PreferencesActivity screen = open(user, "Demo1234", PreferencesActivity.class);
        // A new account starts with emails answered yes and SMS answered no.
        assertTrue(checked(screen, R.id.emails_radio_button_yes));
        assertTrue(checked(screen, R.id.sms_radio_button_no));

        screen.findViewById(R.id.emails_radio_button_no).performClick();
        screen.findViewById(R.id.sms_radio_button_yes).performClick();
        type(screen, R.id.password_editText, "Demo1234");
        screen.findViewById(R.id.b_confirm).performClick();

        // The screen closes once the save succeeds, so the account is read only after that.
        await("the screen to close", screen::isFinishing);
        ObjectNode account = account(user);
        assertFalse(account.get("subscribe_to_email").asBoolean());
        assertTrue(account.get("subscribe_to_sms").asBoolean());
        // The cached profile is awaited before reopening so the new screen is built after the
        // profile holds the change.
        await("the profile to change", () -> DataController.getInstance().getPlayer().isSubscribeSms());
        PreferencesActivity again = (PreferencesActivity) AppLauncher.launch(new Intent(screen, PreferencesActivity.class));
        assertTrue(checked(again, R.id.emails_radio_button_no));
        assertTrue(checked(again, R.id.sms_radio_button_yes));
        // Messages stays yes, since this save never touched it.
        assertTrue(checked(again, R.id.messages_radio_button_yes));
    }

    @Test
    public void unansweredChoiceEmptyOrWrongPasswordSaveNothing() {
        String user = newUser();
        PreferencesActivity screen = open(user, "Demo1234", PreferencesActivity.class);
        screen.findViewById(R.id.sms_radio_button_yes).performClick();

        // Confirming with no password typed gives the enter-password note.
        screen.findViewById(R.id.b_confirm).performClick();
        assertEquals(screen.getString(R.string.note_enter_password), closedDialogText(R.id.error_msg));
        ((RadioGroup) screen.findViewById(R.id.calls_radio_group)).clearCheck();
        // The call choice was cleared just before, so this confirm with the right password fails
        // on the unanswered question instead.
        type(screen, R.id.password_editText, "Demo1234");
        screen.findViewById(R.id.b_confirm).performClick();
        assertEquals(screen.getString(R.string.preferences_error_messages), closedDialogText(R.id.error_msg));
        // With every choice answered, a wrong password gets as far as the server's error. The
        // button stays enabled for another try and nothing is saved.
        screen.findViewById(R.id.calls_radio_button_no).performClick();
        type(screen, R.id.password_editText, "Wrong1234");
        screen.findViewById(R.id.b_confirm).performClick();
        assertEquals("Wrong password", dialogText(R.id.error_msg));
        assertTrue(screen.findViewById(R.id.b_confirm).isEnabled());
        assertFalse(screen.isFinishing());
        // Unlike get, path gives a missing node instead of null, so an absent field also reads as
        // false.
        assertFalse(account(user).path("subscribe_to_sms").asBoolean());
    }
}
