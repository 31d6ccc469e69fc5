/*
 * Drives the player filter screen opened from the picker's toolbar. One test narrows the first
 * slot's list by team and minimum price, then reads the remaining rows back on the picker. The
 * other checks that a minimum above its maximum, for price or for points, keeps the screen open
 * with an error, and that equal bounds are accepted. The picker controller sits in a static field
 * because openFilter creates it and the first test has to return to it once the filter closes.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.back;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.menuItem;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.shownList;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.started;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.rey.material.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerFilterActivityTest {

    /**
     * Replaced on each openFilter call; being static, it holds whichever picker was opened last.
     */
    static ActivityController<SelectPlayerActivity> picker;

    /**
     * Opens a fresh picker on slot 0 for a new user, fires the filter action through the toolbar
     * menu, and returns the controller of the filter activity that this started.
     */
    static ActivityController<PlayerFilterActivity> openFilter() throws Exception {
        picker = SelectPlayerActivityTest.openPicker(0);
        menuItem(picker.get(), R.id.main_toolbar, R.id.action_filter);
        ((Toolbar) picker.get().findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        return started(picker, PlayerFilterActivity.class);
    }

    static void type(PlayerFilterActivity filter, int id, String text) {
        ((EditText) filter.findViewById(id)).setText(text);
    }

    /**
     * Opens the teams dialog, flips the row at the given position and confirms. Item 1 must be
     * Redport FC. The await on three laid-out children is needed because performItemClick takes
     * the child view, which is missing until the list has laid out its rows.
     */
    private static void tapTeamAndSave(PlayerFilterActivity filter, int row) {
        filter.findViewById(R.id.filter_teams_lay).performClick();
        AlertDialog teams = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Redport FC", teams.getListView().getAdapter().getItem(1));
        await("the teams", () -> teams.getListView().getChildCount() == 3);
        teams.getListView().performItemClick(teams.getListView().getChildAt(row), row, row);
        teams.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close keeps the next call from picking up this dialog as the
        // latest one.
        await("the dialog to close", () -> !teams.isShowing());
    }

    @Test
    public void filterNarrowsThePlayerList() throws Exception {
        ActivityController<PlayerFilterActivity> controller = openFilter();
        PlayerFilterActivity filter = controller.get();
        // With nothing chosen yet, the team label reads the all-teams string and the maximum price
        // starts at 9000.
        assertEquals(filter.getString(R.string.all_teams), ((TextView) filter.findViewById(R.id.filter_teams_txt)).getText().toString());
        assertEquals("9000", ((EditText) filter.findViewById(R.id.max_price_edit)).getText().toString());

        // every team unticked and saved is all teams again, and a team can then be left out
        tapTeamAndSave(filter, 0);
        TextView chosen = filter.findViewById(R.id.filter_teams_txt);
        assertEquals(filter.getString(R.string.all_teams), chosen.getText().toString());
        // Flipping row 1, Redport FC, after that leaves only Bluehaven United chosen, and the
        // label lists just that team.
        tapTeamAndSave(filter, 1);
        await("the chosen teams", () -> chosen.getText().toString().equals("Bluehaven United"));
        // A minimum price of 8000 together with the team choice should leave exactly two players
        // once the filter is applied.
        type(filter, R.id.min_price_edit, "8000");
        filter.findViewById(R.id.apply_button).performClick();
        back(picker, controller);

        RecyclerView list = shownList(picker.get());
        // The count comes from the adapter. The names are then read from the laid-out children,
        // and with only two rows these match the adapter.
        await("the filtered list", () -> list.getAdapter().getItemCount() == 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.comp_player_name)).getText().toString());
        }
        // The names are checked in the list's own order, Jay Todd before Nat York.
        assertEquals(List.of("Jay Todd", "Nat York"), names);
    }

    @Test
    public void minimumAboveMaximumIsRefused() throws Exception {
        ActivityController<PlayerFilterActivity> controller = openFilter();
        PlayerFilterActivity filter = controller.get();

        // Minimum 9000 against maximum 5000 must raise the max-min error and leave the activity
        // running.
        type(filter, R.id.min_price_edit, "9000");
        type(filter, R.id.max_price_edit, "5000");
        filter.findViewById(R.id.apply_button).performClick();
        assertEquals(filter.getString(R.string.error_msg_max_min), dialogText(R.id.error_msg));
        assertFalse(filter.isFinishing());

        // The price maximum is put back to 9000 so that only the points pair, 8 over 2, is wrong.
        type(filter, R.id.max_price_edit, "9000");
        type(filter, R.id.min_points_edit, "8");
        type(filter, R.id.max_points_edit, "2");
        // Resetting the shadow dialogs drops the first error dialog, so the text checked next must
        // come from this second tap.
        ShadowDialog.reset();
        filter.findViewById(R.id.apply_button).performClick();
        assertEquals(filter.getString(R.string.error_msg_max_min), dialogText(R.id.error_msg));
        assertFalse(filter.isFinishing());

        // With points minimum and maximum both 2, equal bounds pass and the filter finishes.
        type(filter, R.id.min_points_edit, "2");
        filter.findViewById(R.id.apply_button).performClick();
        assertTrue(filter.isFinishing());
    }
}
