/*
 * Picks Deutsch on the language screen opened from the drawer and checks the whole switch. The app
 * must restart through the welcome screen with a cleared task, the stored code must become ger,
 * and the next login must send de to the stub server. The constants live on a shared singleton, so
 * the after-method puts English back for later tests.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.logIn;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @After
    public void backToEnglish() {
        DataController.getInstance().getConstants().setLanguage("en");
    }

    @Test
    public void chosenLanguageRestartsThroughWelcomeAndGoesWithRestCalls() {
        Activity language = HelpActivityTest.openFromDrawer(R.id.language_txt);
        HelpActivityTest.text(language, "English");

        HelpActivityTest.tap(language, "Deutsch");

        Intent restart = awaitStarted();
        assertEquals(WelcomeViewActivity.class.getName(), restart.getComponent().getClassName());
        // The clear-task flag must be set on the restart intent.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(language.isFinishing());
        // The stored code (ger) and the one the server receives (de) differ, so both are checked.
        assertEquals("ger", DataController.getInstance().getConstants().getLanguage());
        WelcomeViewActivity welcome = (WelcomeViewActivity) AppLauncher.launch(restart);
        await("the login form", () -> shown(welcome, R.id.login_layout));
        // Clearing the server's recorded language first proves that this login itself sends it.
        AppLauncher.server().state().lang = null;
        logIn(welcome, "demo", "Demo1234");
        awaitStarted();
        assertEquals("de", AppLauncher.server().state().lang);
    }
}
