/*
 * Robolectric tests of the lobby's side menu, driven through the app's real login flow against the
 * server that AppLauncher runs. Each test logs in or opens the guest lobby with helpers from the
 * other activity tests. It builds the activity from the intent that awaitStarted returns, clicks a
 * menu entry and checks the next started intent. It also checks the saved preferences, the shared
 * DataController and what is on screen against the server's state.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.logInToLobby;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.rows;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.serverNames;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.text;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.logIn;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.shown;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.startToLoginForm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.utils.PrefUtils;
import com.rey.material.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountViewMainTest {

    @Test
    public void signOutReturnsToTheWelcomeScreenAndForgetsTheLogin() {
        // Remember-me is checked so that the login saves the user name; the sign-out must then
        // erase it.
        WelcomeViewActivity welcome = startToLoginForm();
        ((CheckBox) welcome.findViewById(R.id.login_remember_me)).setChecked(true);
        logIn(welcome, "poor", "Poor1234");
        // awaitStarted gives the intent of the lobby that the login started, and setup creates and
        // resumes it.
        ActivityController<LobbyActivity> first = Robolectric.buildActivity(LobbyActivity.class, awaitStarted()).setup();
        LobbyActivity lobby = first.get();
        assertEquals("poor", PrefUtils.getFromPrefs(lobby, "__USERNAME__", ""));

        lobby.findViewById(R.id.signout).performClick();

        Intent next = awaitStarted();
        assertEquals(WelcomeViewActivity.class.getName(), next.getComponent().getClassName());
        // With FLAG_ACTIVITY_CLEAR_TASK the welcome screen replaces the whole task rather than
        // stacking on the lobby.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(lobby.isFinishing());
        assertFalse(DataController.getInstance().isSignIn());
        assertEquals("", PrefUtils.getFromPrefs(lobby, "__USERNAME__", ""));
        assertEquals("", PrefUtils.getFromPrefs(lobby, "__PASSWORD__", ""));

        // the cleared task goes, and another user logs in and sees their own contests
        first.pause().stop().destroy();
        // The welcome screen is relaunched from the sign-out intent itself, so it starts with the
        // extras and flags the app set.
        WelcomeViewActivity again = (WelcomeViewActivity) AppLauncher.launch(next);
        await("the login form", () -> shown(again, R.id.login_layout));
        logIn(again, "alice", "Alice1234");
        // as on a device, the user's contests may come before the new lobby's first frame
        ActivityController<LobbyActivity> second = Robolectric.buildActivity(LobbyActivity.class, awaitStarted()).create();
        await("alice's contests to come", () -> !DataController.getInstance().getMyContestsList().isEmpty());
        LobbyActivity other = second.start().postCreate(null).resume().visible().get();
        // These are the names of the contests in which user 1003 has lineups in the server's
        // state. The equal count and containsAll below tie the shown rows to them.
        List<String> mine = serverNames(c -> !AppLauncher.server().state().lineups(c, 1003).isEmpty());
        await("alice's contests", () -> rows(other, R.id.my_contest_list_view).size() == mine.size());
        assertTrue(rows(other, R.id.my_contest_list_view).containsAll(mine));
    }

    @Test
    public void drawerShowsTheUserAndLeadsToTheTabsAndTheWallet() {
        LobbyActivity lobby = logInToLobby("demo", "Demo1234");
        ViewPager pager = lobby.findViewById(R.id.main_vp);

        await("the user's name", () -> text(lobby, R.id.user_name).equals("Dana Demo"));
        // The label is the double's Java text plus " EUR": a balance of 250 shows as "250.0 EUR".
        double casino = AppLauncher.server().state().users.get(1001).path("casino_balance").asDouble();
        assertEquals(casino + " EUR", text(lobby, R.id.user_balance));
        // Both the lineups and the contests entries select page 1 of the pager, and the lobby
        // entry selects page 0.
        lobby.findViewById(R.id.lineups).performClick();
        assertEquals(1, pager.getCurrentItem());
        lobby.findViewById(R.id.lobby).performClick();
        assertEquals(0, pager.getCurrentItem());
        lobby.findViewById(R.id.contests).performClick();
        assertEquals(1, pager.getCurrentItem());

        lobby.findViewById(R.id.user_balance).performClick();
        assertEquals(WalletActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void guestDrawerOpensTheRegistrationAndClosesTheGuestLobby() {
        GuestContestActivity guest = GuestContestActivityTest.openAsGuest();

        assertTrue(shown(guest, R.id.guest_menu));
        assertFalse(shown(guest, R.id.main_menu));
        guest.findViewById(R.id.register).performClick();

        assertEquals(RegistrationActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // Opening the registration also finishes the guest lobby, so going back does not return to
        // it.
        assertTrue(guest.isFinishing());
    }
}
