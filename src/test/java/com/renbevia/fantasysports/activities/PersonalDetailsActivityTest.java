/*
 * Tests the personal details screen. The personal tab must list the profile. The additional tab
 * saves the edited fields only with the right password, refuses an empty field or password before
 * sending, and shows the server's error text for a wrong password and then allows a retry. Tests
 * that change an account work on a copy made by newUser, and they check the server's State through
 * account. newUser, open and closedDialogText are also used by other test classes.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.dialogText;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.logIn;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.startToLoginForm;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.rey.material.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class PersonalDetailsActivityTest {

    /**
     * A new account on the stand-in, a copy of demo's profile under its own name (password
     * Demo1234), so that a test that changes its account leaves the seeded users alone.
     */
    static String newUser() {
        State state = AppLauncher.server().state();
        synchronized (state) {
            // With 4 users the new id is 5004 and the login is "user5004". The deep copy keeps
            // demo's own node unchanged.
            int id = 5000 + state.users.size();
            state.users.put(id, state.userByLogin("demo").deepCopy().put("id", id).put("username", "user" + id)
                    .put("email", "user" + id + "@example.com"));
            return "user" + id;
        }
    }

    static ObjectNode account(String user) {
        // This returns the server's node itself, so it shows changes made after the call.
        return AppLauncher.server().state().userByLogin(user);
    }

    /**
     * Logs in and, once the profile is loaded, opens the screen with the intent of its drawer item.
     * The lobby with the drawer is not in the build yet, so this asks for the profile as the wallet
     * screen does and sends the drawer's intent itself.
     */
    static <T extends Activity> T open(String user, String password, Class<T> screen) {
        WelcomeViewActivity welcome = startToLoginForm();
        // The player is cleared so that the profile wait below passes only on a freshly loaded
        // one.
        DataController.getInstance().setPlayer(null);
        logIn(welcome, user, password);
        awaitStarted();
        NetworkController.getNetworkController().getUserProfile();
        await("the profile", () -> DataController.getInstance().getPlayer() != null);
        return screen.cast(AppLauncher.launch(new Intent(welcome, screen)));
    }

    /**
     * The text of the dialog shown last, which is then closed with its button, so that the next
     * dialog can be told from it.
     */
    static String closedDialogText(int textId) {
        // The text is read before the dialog's button closes it. The wait leaves the newest dialog
        // closed, so the next check reads the next dialog.
        String text = dialogText(textId);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        await("the dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        return text;
    }

    private static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.account_list_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item is a pair, label then value, joined as "label=value".
            String[] row = (String[]) list.getAdapter().getItem(i);
            rows.add(row[0] + "=" + row[1]);
        }
        return rows;
    }

    private static PersonalDetailsActivity openAdditionalTab(String user) {
        PersonalDetailsActivity details = open(user, "Demo1234", PersonalDetailsActivity.class);
        ((ViewPager) details.findViewById(R.id.main_vp)).setCurrentItem(1);
        return details;
    }

    @Test
    public void personalTabShowsTheProfile() {
        PersonalDetailsActivity details = open("demo", "Demo1234", PersonalDetailsActivity.class);

        List<String> rows = rows(details);
        assertTrue(rows.contains(details.getString(R.string.acc_username) + "=demo"));
        assertTrue(rows.contains(details.getString(R.string.acc_firstname) + "=Dana"));
        assertTrue(rows.contains(details.getString(R.string.acc_birthdate) + "=1990-05-17"));
        assertTrue(rows.contains(details.getString(R.string.acc_gender) + "=" + details.getString(R.string.female)));
        assertTrue(rows.contains(details.getString(R.string.acc_email) + "=demo@example.com"));
    }

    @Test
    public void additionalDetailsAreSavedWithThePassword() {
        String user = newUser();
        PersonalDetailsActivity details = openAdditionalTab(user);
        assertEquals("London", ((EditText) details.findViewById(R.id.data_editText_city)).getText().toString());

        Spinner country = details.findViewById(R.id.data_editText_country);
        // The spinner index comes from the countries array, and choosing "Germany" must be saved
        // as the code "DE".
        country.setSelection(Arrays.asList(details.getResources().getStringArray(R.array.countries)).indexOf("Germany"));
        type(details, R.id.data_editText_city, "Berlin");
        type(details, R.id.data_editText_address, "5 Linden Street");
        type(details, R.id.data_editText_contact_number, "4930123456");
        type(details, R.id.passwd_editText, "Demo1234");
        details.findViewById(R.id.acc_btn_save).performClick();

        assertEquals(details.getString(R.string.acc_success_msg_edit_profile), dialogText(R.id.info_msg));
        ObjectNode account = account(user);
        assertEquals("DE", account.get("country_code").asText());
        assertEquals("Berlin", account.get("city").asText());
        assertEquals("5 Linden Street", account.get("address").asText());
        assertEquals("4930123456", account.get("phone").asText());
    }

    @Test
    public void emptyFieldOrPasswordIsNotSent() {
        String user = newUser();
        PersonalDetailsActivity details = openAdditionalTab(user);

        type(details, R.id.data_editText_city, "");
        type(details, R.id.passwd_editText, "Demo1234");
        details.findViewById(R.id.acc_btn_save).performClick();
        // An empty city is refused before sending, and the dialog is closed so that the next
        // message can be told apart.
        assertEquals(details.getString(R.string.acc_msg_fill_all), closedDialogText(R.id.error_msg));

        type(details, R.id.data_editText_city, "Paris");
        type(details, R.id.passwd_editText, "");
        details.findViewById(R.id.acc_btn_save).performClick();
        // With an empty password nothing is sent: the server still has London, and save stays
        // enabled.
        assertEquals(details.getString(R.string.msg_password_empty), dialogText(R.id.error_msg));
        assertEquals("London", account(user).get("city").asText());
        assertTrue(details.findViewById(R.id.acc_btn_save).isEnabled());
    }

    @Test
    public void wrongPasswordShowsTheServersTextAndEnablesSaveAgain() {
        String user = newUser();
        PersonalDetailsActivity details = openAdditionalTab(user);

        type(details, R.id.data_editText_city, "Paris");
        type(details, R.id.passwd_editText, "Wrong1234");
        details.findViewById(R.id.acc_btn_save).performClick();
        // Save is disabled while the request is in flight.
        assertFalse(details.findViewById(R.id.acc_btn_save).isEnabled());

        // The error text is the server's own, shown unchanged, and closing it enables save again.
        assertEquals("Wrong password", closedDialogText(R.id.error_msg));
        assertTrue(details.findViewById(R.id.acc_btn_save).isEnabled());
        // the refused city is not kept as the player's, and the retry saves it
        await("the saved profile", () -> "London".equals(DataController.getInstance().getPlayer().getCity()));
        type(details, R.id.passwd_editText, "Demo1234");
        details.findViewById(R.id.acc_btn_save).performClick();
        assertEquals(details.getString(R.string.acc_success_msg_edit_profile), dialogText(R.id.info_msg));
        // After the retry, both the local player and the server account hold the new city.
        assertEquals("Paris", DataController.getInstance().getPlayer().getCity());
        assertEquals("Paris", account(user).get("city").asText());
    }
}
