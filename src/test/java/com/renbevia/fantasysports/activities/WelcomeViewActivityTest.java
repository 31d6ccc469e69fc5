/*
 * Holds the helpers most screen tests share: starting the app, filling the login form, waiting for
 * started activities and reading dialog text. It also tests the welcome screen itself: startup
 * config and session, automatic login from saved credentials, manual login with remember-me,
 * refused and empty logins, and password reset. Robolectric records started activities instead of
 * running them; awaitStarted waits until one is recorded and AppLauncher.nextStarted takes it,
 * after which callers launch it or only inspect the intent. DataController is used as a singleton,
 * so tests clear the session id or token before acting to make later checks meaningful.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.utils.PrefUtils;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeViewActivityTest {

    /**
     * The started component is compared by class name because these tests only inspect the lobby
     * intent and never launch it.
     */
    private static final String LOBBY = "com.renbevia.fantasysports.activities.LobbyActivity";

    static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as not shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The text of the dialog shown last, once it has been shown.
     */
    static String dialogText(int textId) {
        // Waits until a dialog exists and is showing, since error and info dialogs do not appear
        // at once; the latest dialog is taken to be the one meant.
        await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(textId)).getText().toString();
    }

    static WelcomeViewActivity startToLoginForm() {
        WelcomeViewActivity welcome = (WelcomeViewActivity) AppLauncher.start();
        await("the login form", () -> shown(welcome, R.id.login_layout));
        return welcome;
    }

    static Intent awaitStarted() {
        // Peeking leaves the intent queued, so nextStarted can take it right after; e.g. a login
        // queues the lobby intent, which this returns.
        await("a started activity", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppLauncher.nextStarted();
    }

    static void logIn(Activity welcome, String user, String password) {
        type(welcome, R.id.login_user_name, user);
        type(welcome, R.id.login_password, password);
        welcome.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void startShowsTheWelcomeScreenWithConfigAndSession() {
        // The session id is cleared first, so the non-null check below shows that startup obtained
        // one.
        DataController.setSessionId(null);
        WelcomeViewActivity welcome = startToLoginForm();

        assertEquals("ws://localhost:18089/swarm", DataController.getInstance().getConstants().getSwarmSocketHost());
        assertNotNull(DataController.getSessionId());
        assertTrue(NetworkController.isConnected);
        assertTrue(shown(welcome, R.id.guest_button));
        assertFalse(shown(welcome, R.id.welcome_loader));
    }

    @Test
    public void savedLoginGoesOnByItselfToTheLobby() {
        // Credentials saved under these keys make the screen log in by itself. The token is
        // cleared, so finding one afterwards proves a new login took place.
        PrefUtils.saveToPrefs(RuntimeEnvironment.getApplication(), "__USERNAME__", "demo");
        PrefUtils.saveToPrefs(RuntimeEnvironment.getApplication(), "__PASSWORD__", "Demo1234");
        DataController.getInstance().setAccessToken(null);
        WelcomeViewActivity welcome = (WelcomeViewActivity) AppLauncher.start();

        assertEquals(LOBBY, awaitStarted().getComponent().getClassName());
        assertFalse(shown(welcome, R.id.login_layout));
        assertNotNull(DataController.getInstance().getAccessToken());
    }

    @Test
    public void seededUserLogsInAndReachesTheLobbyWithTheToken() {
        WelcomeViewActivity welcome = startToLoginForm();
        // Clearing the token after startup means only this login can set it.
        DataController.getInstance().setAccessToken(null);
        ((CheckBox) welcome.findViewById(R.id.login_remember_me)).setChecked(true);

        logIn(welcome, "demo", "Demo1234");

        assertEquals(LOBBY, awaitStarted().getComponent().getClassName());
        assertNotNull(DataController.getInstance().getAccessToken());
        assertTrue(DataController.getInstance().isSignIn());
        // With remember-me checked, the user name is saved under the same key that the auto-login
        // test seeds.
        assertEquals("demo", PrefUtils.getFromPrefs(welcome, "__USERNAME__", ""));
    }

    @Test
    public void wrongPasswordIsRefused() {
        WelcomeViewActivity welcome = startToLoginForm();

        logIn(welcome, "demo", "Wrong1234");

        // Any non-empty error text passes; no particular message is required.
        assertFalse(dialogText(R.id.error_msg).isEmpty());
        assertNull(AppLauncher.nextStarted());
        assertFalse(DataController.getInstance().isSignIn());
        assertTrue(shown(welcome, R.id.login_layout));
    }

    @Test
    public void emptyFieldsAreNotSent() {
        WelcomeViewActivity welcome = startToLoginForm();

        // An empty password is refused with the fill-all-fields message, and the loader is not
        // left showing.
        logIn(welcome, "demo", "");

        assertEquals(welcome.getString(R.string.fill_all_fields), dialogText(R.id.error_msg));
        assertFalse(shown(welcome, R.id.welcome_loader));
    }

    @Test
    public void forgottenPasswordIsReset() {
        WelcomeViewActivity welcome = startToLoginForm();
        welcome.findViewById(R.id.forgot_password).performClick();
        assertTrue(shown(welcome, R.id.reset_layout));

        type(welcome, R.id.reset_email, "poor@example.com");
        welcome.findViewById(R.id.reset_button).performClick();

        assertEquals(welcome.getString(R.string.reset_msg_complete), dialogText(R.id.info_msg));
        assertTrue(shown(welcome, R.id.login_layout));
        // Besides returning to the login form, the reset must leave a Password reset message
        // addressed to id 1002 in the server state's messages.
        assertTrue(AppLauncher.server().state().messages.stream().anyMatch(
                m -> m.get("to").asInt() == 1002 && m.get("subject").asText().equals("Password reset")));
    }
}
