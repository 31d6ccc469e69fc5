/*
 * Exercises the lobby's contest filter. openFilter starts it from the lobby menu, keeps the
 * started-for-result intent in a static field and launches it; after Apply, the filter's result
 * intent is handed back to the lobby with receiveResult under that same request. The first test
 * narrows leagues, contest types, prize types and fees, then checks that the lobby rows match the
 * server contests satisfying the same predicate, also after a reload. The second test checks how
 * the fee fields clamp or clear out-of-range amounts and what reset and apply report.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.logInToLobby;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.menu;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.rows;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.serverNames;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.entities.lobby.Contest;
import com.rey.material.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContestFilterActivityTest {

    /**
     * The request that started the current filter; receiveResult needs this same intent to route
     * the result to the lobby, and each openFilter call overwrites it.
     */
    private static Intent request;

    static ContestFilterActivity openFilter(LobbyActivity lobby) {
        menu(lobby, R.id.action_filter);
        // The lobby starts the filter for a result, so the intent is taken from the
        // started-for-result queue.
        request = shadowOf(lobby).getNextStartedActivityForResult().intent;
        return (ContestFilterActivity) AppLauncher.launch(request);
    }

    /**
     * Opens one of the filter's lists, leaves only the named item checked and applies it.
     */
    private static void only(ContestFilterActivity filter, int listRow, String name) {
        filter.findViewById(listRow).performClick();
        // The list fills asynchronously, so its rows must exist before the all checkbox is cleared
        // and the named item looked for.
        await("the list", () -> items(filter).length > 0);
        ((CheckBox) filter.findViewById(R.id.league_all_chb)).setChecked(false);
        await("the list unchecked", () -> java.util.Arrays.stream(items(filter)).noneMatch(CheckBox::isChecked));
        for (CheckBox item : items(filter)) {
            if (item.getText().toString().equals(name)) {
                item.performClick();
            }
        }
        // After this Apply the test goes on using the filter's own rows and fields, so it leaves
        // the sub-list without closing the filter.
        filter.findViewById(R.id.apply_button).performClick();
    }

    private static CheckBox[] items(ContestFilterActivity filter) {
        RecyclerView list = filter.findViewById(R.id.leagues_rv);
        // Only the rows currently laid out as children are read, and a missing list gives an empty
        // array so that waits keep polling.
        CheckBox[] items = new CheckBox[list == null ? 0 : list.getChildCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = list.getChildAt(i).findViewById(R.id.league_chb);
        }
        return items;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String fee(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void filterNarrowsTheLobbyAndKeepsItAcrossAReload() {
        LobbyActivity lobby = logInToLobby("demo", "Demo1234");
        ContestFilterActivity filter = openFilter(lobby);

        only(filter, R.id.filter_leagues_lay, "Premier Cup");
        only(filter, R.id.contest_types_lay, "Tournament");
        only(filter, R.id.prize_types_lay, "Distributed");
        assertEquals("Premier Cup", text(filter, R.id.leagues_txt));
        // The status row was not touched, so it still shows the all label.
        assertEquals(filter.getString(R.string.tab_all), text(filter, R.id.status_txt));
        type(filter, R.id.min_fee_edit, "2");
        type(filter, R.id.max_fee_edit, "4");
        filter.findViewById(R.id.apply_button).performClick();
        assertTrue(filter.isFinishing());
        // Hands the filter's result intent back to the lobby under the original request, so the
        // lobby applies the filter.
        shadowOf(lobby).receiveResult(request, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        // The expected rows are the server contests that match the chosen league, type and prize
        // type with a fee from 2 to 4 inclusive; both sides are compared as sets, so row order
        // does not matter.
        List<String> expected = serverNames(c -> c.competition == 101 && c.type == 2 && c.prizeType == 9 && c.fee >= 2 && c.fee <= 4);
        assertEquals(new HashSet<>(expected), new HashSet<>(rows(lobby, R.id.contest_list_view)));

        // The old list reference lets the wait tell a freshly downloaded list from the current
        // one, and the reloaded rows must still obey the saved filter.
        List<Contest> before = DataController.getInstance().getContests();
        ViewController.getViewController().updateAllContestList();
        await("the reloaded lobby", () -> DataController.getInstance().getContests() != before
                && new HashSet<>(expected).equals(new HashSet<>(rows(lobby, R.id.contest_list_view))));
    }

    @Test
    public void feeFieldsKeepToTheLobbyRange() {
        LobbyActivity lobby = logInToLobby("demo", "Demo1234");
        ContestFilterActivity filter = openFilter(lobby);
        // The allowed fee range runs from min, fixed at 0, to the highest entry fee among the
        // lobby's contests.
        float min = 0, max = 0;
        for (Contest contest : DataController.getInstance().getContests()) {
            max = Math.max(max, contest.getEntryFee());
        }

        // A minimum of 8 above the maximum of 5 resets the minimum to 0, which String.valueOf
        // writes as 0.0.
        type(filter, R.id.max_fee_edit, "5");
        type(filter, R.id.min_fee_edit, "8");
        assertEquals(String.valueOf(min), fee(filter, R.id.min_fee_edit));
        // A maximum of 2 below the minimum of 3 resets the maximum to the lobby's highest fee.
        type(filter, R.id.min_fee_edit, "3");
        type(filter, R.id.max_fee_edit, "2");
        assertEquals(String.valueOf(max), fee(filter, R.id.max_fee_edit));
        // An amount above the highest fee clears the field, and the edited fields leave reset
        // enabled.
        type(filter, R.id.max_fee_edit, String.valueOf(max + 1));
        assertEquals("", fee(filter, R.id.max_fee_edit));
        assertTrue(filter.findViewById(R.id.reset_button).isEnabled());

        // Typed key by key, an amount that starts below the min is not reset on the way.
        type(filter, R.id.min_fee_edit, "1.5");
        EditText maxEdit = filter.findViewById(R.id.max_fee_edit);
        maxEdit.requestFocus();
        maxEdit.getText().clear();
        // With a minimum of 1.5, the intermediate texts 1 and 1. lie below it, yet the field keeps
        // them, so 1.8 can be completed.
        for (String key : new String[]{"1", ".", "8"}) maxEdit.getText().append(key);
        assertEquals("1.8", fee(filter, R.id.max_fee_edit));
        // A selected digit replaced by another.
        type(filter, R.id.max_fee_edit, "4");
        // Replacing the first character changes 4 to 3 in a single edit, and the result stays in
        // range.
        maxEdit.getText().replace(0, 1, "3");
        assertEquals("3", fee(filter, R.id.max_fee_edit));

        // Reset puts back 0 and the highest fee, then disables itself until a field changes again.
        filter.findViewById(R.id.reset_button).performClick();
        assertEquals(String.valueOf(min), fee(filter, R.id.min_fee_edit));
        assertEquals(String.valueOf(max), fee(filter, R.id.max_fee_edit));
        assertFalse(filter.findViewById(R.id.reset_button).isEnabled());

        // An empty maximum is reported in the FILTER_FEE_MAXIMUM extra as the highest fee.
        type(filter, R.id.max_fee_edit, "");
        filter.findViewById(R.id.apply_button).performClick();
        assertEquals(String.valueOf(max), shadowOf(filter).getResultIntent().getStringExtra(ContestFilterActivity.FILTER_FEE_MAXIMUM));
    }
}
