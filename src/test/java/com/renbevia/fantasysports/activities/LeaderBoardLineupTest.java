/*
 * Drives the app from login to a finished contest's leaderboard and opens another entrant's
 * lineup, checking that it shows her players with every editing control hidden. The contest and
 * alice's first lineup are read from the stub server's State before any screen opens, and they
 * serve as the expected values. Each screen change launches the intent that the previous screen
 * started, so every step needs the step before it to have completed.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.slotText;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.state;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.logInToLobby;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.tap;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.text;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;

/** Another entrant's lineup, opened from the leaderboard of a finished contest, read-only. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LeaderBoardLineupTest {

    @Test
    public void anotherEntrantsLineupOpensReadOnly() {
        State.Contest contest = state().contests.get(5);
        // alice's id is looked up by login, and her first lineup in the contest gives the team
        // name the last screen must show.
        State.Lineup alices = state().lineups(contest, state().userByLogin("alice").get("id").asInt()).get(0);
        // the user only looks: no entry, balance or history changes
        LobbyActivity lobby = logInToLobby("demo", "Demo1234");
        tap(lobby, R.id.contest_list_view, contest.name);
        Activity details = AppLauncher.launch(awaitStarted());
        // The apply button is clicked only once it is enabled, which this test takes as the sign
        // that the contest's details have arrived.
        await("the info", () -> details.findViewById(R.id.apply_button).isEnabled());
        details.findViewById(R.id.apply_button).performClick();
        Activity own = AppLauncher.launch(awaitStarted());
        View leaderBoardBtn = own.findViewById(R.id.leader_board_btn);
        // The leaderboard button's visibility is checked only after the loading overlay is GONE.
        await("the pitch", () -> own.findViewById(R.id.load_lineup_content).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, leaderBoardBtn.getVisibility());
        leaderBoardBtn.performClick();
        Activity board = AppLauncher.launch(awaitStarted());

        RecyclerView list = board.findViewById(R.id.leader_board_rv);
        // The expected number of rows is the size of the list that state().lineups returns for the
        // contest with a null user.
        int entries = state().lineups(contest, null).size();
        // This waits for an adapter and for exactly that many drawn children, because the loop
        // below only looks at drawn children.
        await("the entries", () -> list.getAdapter() != null && list.getChildCount() == entries);
        View row = null;
        // The loop keeps the last drawn row whose client name reads "alice". If no row matches,
        // row stays null and the click below throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.client_name_txt).equals("alice")) row = list.getChildAt(i);
        }
        row.performClick();
        Activity a = AppLauncher.launch(awaitStarted());

        await("the lineup", () -> alices.name.equals(text(a, R.id.team_name_txt)));
        // Slot 0 reads "GK" while it is empty, so a different text means the lineup's players have
        // been placed.
        await("its players", () -> !slotText(a, 0).equals("GK"));
        // The apply, edit and leaderboard buttons are GONE and the team name field is INVISIBLE,
        // so nothing on this screen can change the lineup.
        assertEquals(View.GONE, a.findViewById(R.id.apply_button).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.edit_button).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.team_name_value).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.leader_board_btn).getVisibility());
    }
}
