/*
 * Logs the demo user in, opens a live contest, then launches the leaderboard screen directly with
 * a plain intent. The shown rows are compared with the entries the stub server holds for the
 * contest at index 4. The user's own entry must come first yet keep its rank. Tapping that row
 * must open its lineup in the lineup screen, marked as coming from the leaderboard.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.logInToLobby;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.tap;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.text;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardActivityTest {

    @Test
    public void leaderboardListsTheEntriesWithTheUsersOwnFirst() {
        LobbyActivity lobby = logInToLobby("demo", "Demo1234");
        tap(lobby, R.id.contest_list_view, "Live Soccer Night");
        awaitStarted();
        // the pitch's leaderboard button of the chosen contest
        Activity board = AppLauncher.launch(new Intent(lobby, LeaderBoardActivity.class));
        State st = AppLauncher.server().state();
        // The row count to wait for comes from the server's lineups for that contest, queried with
        // a null user, not from a fixed number.
        int entries = st.lineups(st.contests.get(4), null).size();

        RecyclerView list = board.findViewById(R.id.leader_board_rv);
        // Rows are read only once the adapter is set and exactly that many children are laid out.
        await("the entries", () -> list.getAdapter() != null && list.getChildCount() == entries);
        List<String> names = new ArrayList<>(), positions = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            names.add(text(row, R.id.client_name_txt));
            positions.add(text(row, R.id.position_txt));
        }
        // the user's entry is third on points, and comes first; the others keep their order
        assertEquals(List.of("demo", "alice", "bob"), names);
        // Positions are ranks, so the first row shows 3 and the others keep 1 and 2.
        assertEquals(List.of("3", "1", "2"), positions);
        assertEquals(board.getString(R.string.leaderboard), text(board, R.id.title));

        list.getChildAt(0).performClick();
        Intent lineup = awaitStarted();
        assertEquals(CreateLineupActivity.class.getName(), lineup.getComponent().getClassName());
        // The extra must carry the id of the first lineup the server holds for user 1001 in that
        // contest. The default of -1 makes a missing extra fail.
        assertEquals(st.lineups(st.contests.get(4), 1001).get(0).id, lineup.getIntExtra("lineup_id", -1));
        assertTrue(lineup.getBooleanExtra("is_from_leaderBoard", false));
    }
}
