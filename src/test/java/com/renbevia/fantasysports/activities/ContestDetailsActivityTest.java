/*
 * Tests the contest details screen that opens from the lobby. One test taps a multi-entry
 * contest's row, waits for each asynchronously loaded tab and compares it with the server state,
 * then follows Apply to the lineup editor. The other test writes a status into a lobby contest on
 * the shared DataController, makes that contest current and launches the screen with only the
 * guest flag in the intent. It then checks when Apply is enabled and where a tap on it leads.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.logInToLobby;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.tap;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.text;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.lobby.Contest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class ContestDetailsActivityTest {

    /**
     * Item count of a RecyclerView that treats a list with no adapter yet as empty, so await
     * conditions can poll it before the data arrives.
     */
    static int count(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void detailsShowInfoEntriesPrizeFundFixturesAndMultiEntry() {
        LobbyActivity lobby = logInToLobby("demo", "Demo1234");
        tap(lobby, R.id.contest_list_view, "Multi Entry Soccer");
        Activity details = AppLauncher.launch(awaitStarted());
        State st = AppLauncher.server().state();
        // The tapped contest is id 3 in the server state, and entries is the number of rows the
        // entries tab must reach.
        State.Contest contest = st.contests.get(3);
        int entries = st.lineups(contest, null).size();

        // The info values load asynchronously, so waiting for the entry size of 100 makes sure the
        // info tab is filled before the plain asserts below read it.
        await("the info", () -> text(details, R.id.entries_size_value).equals("100"));
        assertEquals(5, ((ViewPager) details.findViewById(R.id.main_vp)).getAdapter().getCount());
        assertEquals("Multi Entry Soccer", text(details, R.id.title));
        assertEquals(details.getString(R.string.regular), text(details, R.id.contest_type_value));
        assertEquals("1 EUR", text(details, R.id.entry_fee_value));
        await("the entries", () -> count(details, R.id.entries_list_view) == entries);
        await("the prize fund", () -> ((ListView) details.findViewById(R.id.prize_list_view)).getCount() == 3 + 1);
        await("the fixtures", () -> ((ExpandableListView) details.findViewById(R.id.exListView)).getExpandableListAdapter() != null);
        assertEquals(contest.matches.size(), ((ExpandableListView) details.findViewById(R.id.exListView)).getExpandableListAdapter().getGroupCount());
        // The multi-entry tab holds one slot for each entry the contest allows, contest.multi in
        // all.
        await("the multi-entry slots", () -> count(details, R.id.multi_entries_list) == contest.multi);

        assertTrue(details.findViewById(R.id.apply_button).isEnabled());
        details.findViewById(R.id.apply_button).performClick();
        Intent editor = awaitStarted();
        assertEquals(CreateLineupActivity.class.getName(), editor.getComponent().getClassName());
        // Apply opens the editor on the first lineup of the demo user (1001) in this contest,
        // passed as lineup_id; the default of -1 makes a missing extra fail the comparison.
        assertEquals(st.lineups(contest, 1001).get(0).id, editor.getIntExtra("lineup_id", -1));
    }

    /**
     * Opens the details of a lobby contest, as a tap on its row does, with the status given.
     */
    private static Activity details(LobbyActivity lobby, String name, int status, boolean guest) {
        // Every lobby contest with this name gets the status, and the last match becomes the
        // current contest that the screen shows.
        for (Contest contest : DataController.getInstance().getContests()) {
            if (contest.getContestName().equals(name)) {
                contest.setContestStatus(status);
                DataController.getInstance().setCurrentContest(contest);
            }
        }
        return AppLauncher.launch(new Intent(lobby, ContestDetailsActivity.class).putExtra(ContestDetailsActivity.IS_GUEST, guest));
    }

    private static boolean applies(LobbyActivity lobby, String name, int status) {
        return details(lobby, name, status, false).findViewById(R.id.apply_button).isEnabled();
    }

    @Test
    public void applyStateFollowsTheContestStatus() {
        LobbyActivity lobby = logInToLobby("demo", "Demo1234");

        // Live Soccer Night holds a lineup of the user, Daily Soccer Cup doesn't
        for (int status : new int[]{1, 3, 4}) {
            // Statuses 1, 3 and 4 enable Apply only for the contest that already holds a lineup of
            // the user.
            assertTrue(applies(lobby, "Live Soccer Night", status));
            assertFalse(applies(lobby, "Daily Soccer Cup", status));
        }
        // Status 2 enables Apply even without a lineup, until canJoin is cleared below.
        assertTrue(applies(lobby, "Daily Soccer Cup", 2));
        // canJoin is cleared on the lobby's own contest object, which details then makes current,
        // so the change reaches the next screen.
        for (Contest contest : DataController.getInstance().getContests()) {
            if (contest.getContestName().equals("Daily Soccer Cup")) {
                contest.setCanJoin(false);
            }
        }
        assertFalse(applies(lobby, "Daily Soccer Cup", 2));
        // Statuses 6 to 9 disable Apply even for the contest that holds the user's lineup.
        for (int status = 6; status <= 9; status++) {
            assertFalse(applies(lobby, "Live Soccer Night", status));
        }

        // a guest may draft an open contest and is asked to log in for any other
        details(lobby, "Daily Soccer Cup", 2, true).findViewById(R.id.apply_button).performClick();
        assertEquals(CreateLineupActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // With status 1 a guest still sees Apply enabled, but the tap only shows the login prompt
        // instead of starting the editor.
        Activity live = details(lobby, "Live Soccer Night", 1, true);
        assertTrue(live.findViewById(R.id.apply_button).isEnabled());
        live.findViewById(R.id.apply_button).performClick();
        assertEquals(live.getString(R.string.lineups_info_please_login), dialogText(R.id.info_msg));
    }
}
