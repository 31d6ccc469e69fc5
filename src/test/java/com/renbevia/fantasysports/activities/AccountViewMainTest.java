package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.logInToLobby;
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
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountViewMainTest {

    @Test
    public void signOutReturnsToTheWelcomeScreenAndForgetsTheLogin() {
        WelcomeViewActivity welcome = startToLoginForm();
        ((CheckBox) welcome.findViewById(R.id.login_remember_me)).setChecked(true);
        logIn(welcome, "demo", "Demo1234");
        LobbyActivity lobby = (LobbyActivity) AppLauncher.launch(awaitStarted());
        assertEquals("demo", PrefUtils.getFromPrefs(lobby, "__USERNAME__", ""));

        lobby.findViewById(R.id.signout).performClick();

        Intent next = awaitStarted();
        assertEquals(WelcomeViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(lobby.isFinishing());
        assertFalse(DataController.getInstance().isSignIn());
        assertEquals("", PrefUtils.getFromPrefs(lobby, "__USERNAME__", ""));
        assertEquals("", PrefUtils.getFromPrefs(lobby, "__PASSWORD__", ""));
    }

    @Test
    public void drawerShowsTheUserAndLeadsToTheTabsAndTheWallet() {
        LobbyActivity lobby = logInToLobby("demo", "Demo1234");
        ViewPager pager = lobby.findViewById(R.id.main_vp);

        await("the user's name", () -> text(lobby, R.id.user_name).equals("Dana Demo"));
        double casino = AppLauncher.server().state().users.get(1001).path("casino_balance").asDouble();
        assertEquals(casino + " EUR", text(lobby, R.id.user_balance));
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
        assertTrue(guest.isFinishing());
    }
}
