/*
 * Covers a visitor who enters without an account. The guest lobby lists every contest and opening
 * one passes a guest flag. Anything that needs an account (a password contest, applying a lineup,
 * creating a contest) shows the login prompt. One test then logs in from that prompt and checks
 * that the guest's lineup reappears in the same contest. openAsGuest is the shared entry point; it
 * leans on helpers from the welcome, lobby and lineup tests that wait for started intents and
 * launch them.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.openPitch;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.pickFromSlot;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.slotText;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.rows;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.serverNames;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.tap;
import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.newUser;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.dialogText;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.startToLoginForm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class GuestContestActivityTest {

    /**
     * Returns the guest lobby only once its contest list has at least one row, so callers can tap
     * rows at once.
     */
    static GuestContestActivity openAsGuest() {
        // as on a fresh start, nobody is signed in
        DataController.getInstance().setSignIn(false);
        // awaitStarted yields the intent that the guest button started, and AppLauncher.launch
        // builds the activity from it, which is cast to the guest screen.
        WelcomeViewActivity welcome = startToLoginForm();
        welcome.findViewById(R.id.guest_button).performClick();
        GuestContestActivity guest = (GuestContestActivity) AppLauncher.launch(awaitStarted());
        await("the guest lobby's contests", () -> rows(guest, R.id.contest_list_view).size() > 0);
        return guest;
    }

    @Test
    public void guestBrowsesTheContestsAndIsAskedToLogInForAPasswordContest() {
        GuestContestActivity guest = openAsGuest();

        assertTrue(DataController.getInstance().isGuest());
        // A predicate that accepts every contest makes the expected count equal to all contests
        // the server names, so the guest list may hide none.
        assertEquals(serverNames(c -> true).size(), rows(guest, R.id.contest_list_view).size());
        tap(guest, R.id.contest_list_view, "Daily Soccer Cup");
        Intent details = awaitStarted();
        assertEquals(ContestDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen learns it serves a guest through the IS_GUEST extra. The default here
        // is false, so a missing extra fails the check.
        assertTrue(details.getBooleanExtra(ContestDetailsActivity.IS_GUEST, false));

        // This contest must need an account: tapping it shows the login prompt instead of starting
        // a screen.
        tap(guest, R.id.contest_list_view, "Friends League");
        assertEquals(guest.getString(R.string.lineups_info_please_login), dialogText(R.id.info_msg));
        // Confirming the prompt must both start the welcome screen and finish the guest lobby.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertEquals(WelcomeViewActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(guest.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void guestLineupIsKeptAndRestoredInTheSameContestAfterLogin() {
        // The pitch is opened from the guest lobby itself, with no user or password.
        CreateLineupActivity a = openPitch(openAsGuest(), "Free Roll", null);
        pickFromSlot(a, 0, CreateLineupActivityTest.LINEUP);
        // The names in all eleven slots are kept so they can be compared after the login.
        List<String> picked = IntStream.range(0, 11).mapToObj(i -> slotText(a, i)).collect(Collectors.toList());
        a.findViewById(R.id.apply_button).performClick();
        assertEquals(a.getString(R.string.lineups_info_please_login), dialogText(R.id.info_msg));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();

        // Confirming leads through the welcome screen's login form into the lobby, signed in as a
        // fresh user.
        WelcomeViewActivity welcome = (WelcomeViewActivity) AppLauncher.launch(awaitStarted());
        await("the login form", () -> WelcomeViewActivityTest.shown(welcome, R.id.login_layout));
        WelcomeViewActivityTest.logIn(welcome, newUser(), "Demo1234");
        LobbyActivity lobby = (LobbyActivity) AppLauncher.launch(awaitStarted());
        // the lobby shows the guest's contests, which nobody can join, until the user's own arrive
        await("the user's contests", () -> DataController.getInstance().getContests().stream().anyMatch(c -> c.getCanJoin()));
        CreateLineupActivity again = openPitch(lobby, "Free Roll", null);
        // The pitch fills asynchronously, so the test waits until slot 0 shows the first guest
        // pick before comparing.
        await("the guest's lineup", () -> slotText(again, 0).equals("T. Adams"));
        // All eleven slots must match the guest's, in the same order.
        assertEquals(picked, IntStream.range(0, 11).mapToObj(i -> slotText(again, i)).collect(Collectors.toList()));
    }

    @Test
    public void createContestButtonAsksAGuestToLogIn() {
        GuestContestActivity guest = openAsGuest();

        guest.findViewById(R.id.guest_create_contest_button).performClick();
        assertEquals(guest.getString(R.string.lineups_info_please_login), dialogText(R.id.info_msg));
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        // Closing the prompt with its negative button must not stop a second tap from opening a
        // new prompt.
        prompt.findViewById(R.id.negative_btn).performClick();
        await("the prompt to close", () -> !prompt.isShowing());

        guest.findViewById(R.id.guest_create_contest_button).performClick();
        // The new prompt is told apart from the first by identity, since both carry the same text.
        await("the prompt again", () -> ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing());
    }
}
