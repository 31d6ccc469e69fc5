/*
 * Walks the two-page registration form reached from the welcome screen's login form. One test
 * registers a fresh user, checks the success dialog and that the account does not subscribe to
 * email, then goes back to the welcome screen and logs in to reach the lobby. The other two check
 * that a bad email or unmatched passwords keep the user on the first page with an error.
 * fillFirstPage always ends by pressing Next, so each test checks the outcome straight after it.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.dialogText;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.logIn;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.shown;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.startToLoginForm;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.rey.material.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    /**
     * Taps register on the login form and launches the activity that this tap started.
     */
    private static Activity openRegistration() {
        WelcomeViewActivity welcome = startToLoginForm();
        welcome.findViewById(R.id.register_button).performClick();
        return AppLauncher.launch(awaitStarted());
    }

    private static void fillFirstPage(Activity registration, String userName, String email, String password, String confirmation) {
        type(registration, R.id.reg_edit_first_name, "Nina");
        type(registration, R.id.reg_edit_last_name, "New");
        registration.findViewById(R.id.reg_edit_birth_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so this sets 5 March 1990.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date callback fill the birth date field before the next
        // fields are typed.
        shadowOf(Looper.getMainLooper()).idle();
        type(registration, R.id.reg_edit_user_name, userName);
        type(registration, R.id.reg_edit_email, email);
        type(registration, R.id.reg_edit_password, password);
        type(registration, R.id.reg_edit_conf_password, confirmation);
        registration.findViewById(R.id.reg_btn_next).performClick();
    }

    @Test
    public void newUserRegistersThenLogsIn() {
        // The suffix is nanoTime modulo one million, from 0 to 999999, so repeated runs are
        // unlikely to reuse a name. For example, a nanoTime ending in 123456789 gives nina456789.
        String userName = "nina" + System.nanoTime() % 1000000;
        Activity registration = openRegistration();
        fillFirstPage(registration, userName, userName + "@example.com", "Nina12345", "Nina12345");
        assertTrue(shown(registration, R.id.register_second_page));

        type(registration, R.id.reg_edit_city, "York");
        type(registration, R.id.reg_edit_address, "3 Mill Lane");
        type(registration, R.id.reg_edit_contact_number, "7700900123");
        ((CheckBox) registration.findViewById(R.id.reg_edit_check_terms)).setChecked(true);
        // The terms box is ticked just before, as registration is submitted with it checked.
        registration.findViewById(R.id.reg_btn_register).performClick();

        assertEquals(registration.getString(R.string.reg_msg_success), dialogText(R.id.info_msg));
        // Registration gave no email consent, so subscribe_to_email reads false. path also makes
        // an absent field false.
        assertFalse(PersonalDetailsActivityTest.account(userName).path("subscribe_to_email").asBoolean());
        // The success dialog's button leads back to the welcome screen, which is launched and
        // awaited until its login form shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        WelcomeViewActivity welcome = (WelcomeViewActivity) AppLauncher.launch(awaitStarted());
        await("the login form", () -> shown(welcome, R.id.login_layout));
        logIn(welcome, userName, "Nina12345");

        // A successful login starts LobbyActivity, checked by the class name of the next started
        // intent.
        assertEquals("com.renbevia.fantasysports.activities.LobbyActivity", awaitStarted().getComponent().getClassName());
    }

    @Test
    public void badEmailIsRefused() {
        Activity registration = openRegistration();

        fillFirstPage(registration, "nina", "nina.example.com", "Nina12345", "Nina12345");

        // An address with no at sign gets the invalid-email error, and Next does not open the
        // second page.
        assertEquals(registration.getString(R.string.invalid_email_address), dialogText(R.id.error_msg));
        assertFalse(shown(registration, R.id.register_second_page));
    }

    @Test
    public void passwordsThatDoNotMatchAreRefused() {
        Activity registration = openRegistration();

        fillFirstPage(registration, "nina", "nina@example.com", "Nina12345", "Nina54321");

        // Differing password and confirmation give the not-match error, and the first page stays.
        assertEquals(registration.getString(R.string.change_passwd_msg_not_match), dialogText(R.id.error_msg));
        assertFalse(shown(registration, R.id.register_second_page));
    }
}
