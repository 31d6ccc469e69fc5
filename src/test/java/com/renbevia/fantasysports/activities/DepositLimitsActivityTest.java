/*
 * Robolectric tests of the deposit limits screen against the stub server. Each test creates a new
 * user, opens the screen logged in as that user and waits for the loaded limits. It then edits the
 * day, week and month fields, saves, and checks both the dialog shown and the limits stored in the
 * account.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.account;
import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.newUser;
import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.open;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.dialogText;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.rey.material.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DepositLimitsActivityTest {

    /**
     * Reads the current text of the material EditText with the given id.
     */
    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private static DepositLimitsActivity openLoaded(String user) {
        DepositLimitsActivity screen = open(user, "Demo1234", DepositLimitsActivity.class);
        // The fields are empty until the stored limits arrive, so a non-empty monthly field is
        // taken as the sign that loading has finished.
        await("the limits", () -> !text(screen, R.id.max_month).isEmpty());
        return screen;
    }

    @Test
    public void limitsThatAreSetAreReadBackOnTheNextOpening() {
        String user = newUser();
        DepositLimitsActivity screen = openLoaded(user);
        assertEquals("500", text(screen, R.id.max_day));

        type(screen, R.id.max_day, "100");
        // The leading zero is typed on purpose; the account later holds "400", so the saved value
        // drops it.
        type(screen, R.id.max_week, "0400");
        type(screen, R.id.max_month, "1200");
        screen.findViewById(R.id.dep_limit_update_save).performClick();

        assertEquals(screen.getString(R.string.msg_success_deposit_limits_view), dialogText(R.id.info_msg));
        // The save button must be enabled again once the answer has come back.
        assertTrue(screen.findViewById(R.id.dep_limit_update_save).isEnabled());
        assertEquals("400", account(user).get("limits").get("max_week_deposit").asText());
        // A second launch shows that the values are read back from the server, not kept in the
        // first screen's fields.
        DepositLimitsActivity again = (DepositLimitsActivity) AppLauncher.launch(new Intent(screen, DepositLimitsActivity.class));
        await("the saved limits", () -> text(again, R.id.max_day).equals("100"));
        assertEquals("400", text(again, R.id.max_week));
        assertEquals("1200", text(again, R.id.max_month));
    }

    @Test
    public void emptyLimitIsNotSent() {
        String user = newUser();
        DepositLimitsActivity screen = openLoaded(user);

        // Only the weekly field is emptied; saving must show fill_all_fields and leave the stored
        // weekly limit at its starting 1000.
        type(screen, R.id.max_week, "");
        screen.findViewById(R.id.dep_limit_update_save).performClick();

        assertEquals(screen.getString(R.string.fill_all_fields), dialogText(R.id.error_msg));
        assertTrue(screen.findViewById(R.id.dep_limit_update_save).isEnabled());
        assertEquals("1000", account(user).get("limits").get("max_week_deposit").asText());
    }
}
