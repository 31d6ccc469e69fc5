/*
 * Drives the self-exclusion screen for a freshly made account under Robolectric. Picking the
 * second spinner entry and confirming must sign the player out and store an exclusion end about a
 * year ahead on the account record. A later login with the same credentials must then fail with an
 * error dialog. The helpers come from other screen tests: open logs in and shows the screen,
 * awaitStarted takes the next started intent, AppLauncher.launch turns it into a live activity,
 * and await waits until a condition holds.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.account;
import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.newUser;
import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.open;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.dialogText;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.logIn;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SelfExclusionActivityTest {

    @Test
    public void exclusionForAYearSignsOutAndTheLoginIsRefused() {
        String user = newUser();
        SelfExclusionActivity screen = open(user, "Demo1234", SelfExclusionActivity.class);

        ((Spinner) screen.findViewById(R.id.exclusion_spinner)).setSelection(1);
        screen.findViewById(R.id.self_exclusion_btn).performClick();

        WelcomeViewActivity welcome = (WelcomeViewActivity) AppLauncher.launch(awaitStarted());
        assertTrue(screen.isFinishing());
        assertFalse(DataController.getInstance().isSignIn());
        assertNull(DataController.getInstance().getPlayer());
        // excluded_until is read as epoch seconds, so the clock is divided by 1000 before
        // subtracting; e.g. an end of now plus 31,536,000 seconds gives 365 days, which falls
        // inside the window.
        long excludedFor = account(user).get("excluded_until").asLong() - System.currentTimeMillis() / 1000;
        assertTrue(excludedFor > Duration.ofDays(360).getSeconds() && excludedFor < Duration.ofDays(370).getSeconds());

        await("the login form", () -> shown(welcome, R.id.login_layout));
        logIn(welcome, user, "Demo1234");
        assertEquals("This account is self-excluded", dialogText(R.id.error_msg));
        // A refused login must not start any activity, so nothing is left to take from the started
        // intents.
        assertNull(AppLauncher.nextStarted());
    }
}
