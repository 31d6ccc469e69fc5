/*
 * Drives alice's second entry into a multi-entry contest: from the lobby, through the details'
 * multi-entry tab and a random lineup, to applying it. The server's State gives the entry count
 * and balance before the run, and the same State is checked afterwards: there must be one more
 * lineup, one named "Alice Two" with 11 members, and exactly one fee charged.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.apply;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.slot;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.slotText;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.state;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.tapSlot;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.logInToLobby;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.tap;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.rey.material.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.State;

/** A second entry in a multi-entry contest, added from the multi-entry tab of its details. */
@RunWith(RobolectricTestRunner.class)
public class MultiEntryFragmentTest {

    /**
     * The RecyclerView is looked up anew on each poll and again afterwards, because the details
     * screen can rebuild its pager. A null view holder means the row at that position is not bound
     * yet.
     */
    static View row(Activity details, int position) {
        await("row " + position, () -> {
            RecyclerView list = details.findViewById(R.id.multi_entries_list);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        RecyclerView list = details.findViewById(R.id.multi_entries_list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void secondEntryIsAddedFromTheMultiEntryTab() {
        // alice holds one entry of the three that the contest allows; no other test counts hers
        State.Contest contest = state().contests.get(3);
        // The preconditions are read from the server before the UI runs: alice holds exactly one
        // lineup here, and her balance is kept to check the fee later.
        int alice = state().userByLogin("alice").get("id").asInt();
        List<State.Lineup> before = state().lineups(contest, alice);
        assertEquals(1, before.size());
        double balance = state().users.get(alice).get("casino_balance").asDouble();

        LobbyActivity lobby = logInToLobby("alice", "Alice1234");
        tap(lobby, R.id.contest_list_view, contest.name);
        Activity details = AppLauncher.launch(awaitStarted());
        // the pager is rebuilt once the details arrive: the list is looked up anew each time
        await("the multi-entry slots", () -> ContestDetailsActivityTest.count(details, R.id.multi_entries_list) == contest.multi);
        ((ViewPager) details.findViewById(R.id.main_vp)).setCurrentItem(4); // the user turns to the multi-entry tab
        // Row 0 shows the existing entry, and row 1 is the first free slot with an add button.
        assertEquals(before.get(0).name, LobbyActivityTest.text(row(details, 0), R.id.multi_entry_name_txt));
        View add = row(details, 1).findViewById(R.id.add_range_btn);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();

        Activity a = AppLauncher.launch(awaitStarted());
        await("the pitch", () -> a.findViewById(R.id.load_lineup_content).getVisibility() == View.GONE);
        // The new pitch starts empty, with slot 0 reading "GK", and the random button then fills
        // it.
        assertEquals("GK", slotText(a, 0));
        a.findViewById(R.id.random_btn).performClick();
        await("a random lineup", () -> !slotText(a, 0).equals("GK"));
        ((EditText) a.findViewById(R.id.team_name_value)).setText("Alice Two");
        // Slot 0 is tapped first so that its captain button can be clicked.
        tapSlot(a, 0);
        slot(a, 0).findViewById(R.id.captain_btn).performClick();
        apply(a);

        assertEquals(a.getString(R.string.create_lineup_success), dialogText(R.id.info_msg));
        List<State.Lineup> after = state().lineups(contest, alice);
        assertEquals(2, after.size());
        assertTrue(after.stream().anyMatch(l -> l.name.equals("Alice Two") && l.members.size() == 11));
        // The balance must drop by exactly one fee. The 0.001 delta absorbs rounding in the double
        // values.
        assertEquals(balance - contest.fee, state().users.get(alice).get("casino_balance").asDouble(), 0.001);
    }
}
