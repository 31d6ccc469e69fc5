/*
 * Robolectric tests that open a contest's lineup editor as a fresh user, add players through the
 * player picker and check the lineup the stub server stores. Picker helpers work on the page
 * currently shown and bind each row by scrolling to it, since a RecyclerView only holds views for
 * rows on screen. fill walks the pages, adding the cheapest addable player until the picker
 * finishes. fillAndSave chains the steps in the order the screens need: open the editor, tap the
 * first slot, take the started picker, fill it, go back, name the lineup, apply it, then read the
 * saved lineup back.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.apply;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.back;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.ids;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.openPitch;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.pitch;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.shownList;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.slot;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.slotText;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.started;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.state;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.tapSlot;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.fantasysports.R;
import com.rey.material.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.State;

/** Classic lineups of the sports other than soccer: a position grid from the scheme, no captain. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CreateSportTeamFragmentTest {

    /** A user of its own, with demo's password (Demo1234) and balance: its entries change no seeded user. */
    static String newUser() {
        return PersonalDetailsActivityTest.newUser();
    }

    /**
     * Returns the stub server's numeric id for the login, the key that state().lineups uses to
     * find a user's lineups.
     */
    static int id(String user) {
        return state().userByLogin(user).get("id").asInt();
    }

    /** The row of the player in the page that shows, as the page lists it (a search would list every position). */
    static View shownRow(SelectPlayerActivity picker, String name) {
        // Loops over the adapter's item count rather than the visible children, so rows below the
        // screen are reached too; the name must match the row text exactly.
        RecyclerView rv = shownList(picker);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = bound(rv, i);
            if (name.equals(name(row))) return row;
        }
        throw new AssertionError(name + " is not listed");
    }

    /**
     * A view holder exists only after layout, so this scrolls to the position and waits until the
     * holder can be found before returning its row view.
     */
    static View bound(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        await("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the add button of each player in the pages that show in turn. */
    static void pickShown(SelectPlayerActivity picker, String... names) {
        for (String name : names) {
            // Each click is made in turn, because an add can change which other rows stay
            // clickable.
            shownRow(picker, name).findViewById(R.id.is_player_selected).performClick();
        }
    }

    /** Adds the cheapest player that the shown page lets add, page after page, until the picker closes with a full lineup. */
    static void fill(SelectPlayerActivity picker) {
        // Names already added, so a player listed again on a later page is never chosen twice even
        // if its button is still clickable.
        Set<String> picked = new HashSet<>();
        // The loop ends only when the picker finishes, so a lineup that can never be completed
        // fails at the assertion below instead.
        while (!picker.isFinishing()) {
            RecyclerView rv = shownList(picker);
            int cheapest = -1, lowest = Integer.MAX_VALUE;
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                View row = bound(rv, i);
                // The salary is read from the price text with "$" removed; "$4500" becomes 4500,
                // and any other non-digit would throw NumberFormatException.
                int salary = Integer.parseInt(((TextView) row.findViewById(R.id.player_price)).getText().toString().replace("$", ""));
                // The strict comparison keeps the first row among players with equal salaries.
                if (row.findViewById(R.id.is_player_selected).isClickable() && !picked.contains(name(row)) && salary < lowest) {
                    lowest = salary;
                    cheapest = i;
                }
            }
            if (cheapest == -1) { // the user turns to the next page
                ViewPager pages = picker.findViewById(R.id.main_vp);
                int next = pages.getCurrentItem() + 1;
                // Fails when the last page has been reached and nothing was addable, listing the
                // names picked so far.
                assertTrue("nothing left to add after " + picked, next < pages.getAdapter().getCount());
                pages.setCurrentItem(next);
                // Waits until the shown list is a different RecyclerView from the old page's, so
                // the next scan reads the new page.
                await("page " + next, () -> shownList(picker) != rv);
                continue;
            }
            // The row is bound again by position, because scrolling through the rest of the list
            // may have recycled the view found during the scan.
            View row = bound(rv, cheapest);
            picked.add(name(row));
            row.findViewById(R.id.is_player_selected).performClick();
        }
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.comp_player_name)).getText().toString();
    }

    /** Opens the contest's editor, fills it from the first slot, names it and applies: the saved lineup. */
    static State.Lineup fillAndSave(int contestId, String teamName) throws Exception {
        String user = newUser();
        CreateLineupActivity a = openPitch(user, "Demo1234", state().contests.get(contestId).name, null);
        // Slots that hold a player view open the picker through tapSlot; other first slots are
        // clicked directly.
        if (slot(a, 0).findViewById(R.id.main_player_view) != null) {
            tapSlot(a, 0);
        } else {
            slot(a, 0).performClick(); // a pick'em tier row
        }
        ActivityController<SelectPlayerActivity> picker = started(pitch, SelectPlayerActivity.class);
        fill(picker.get());
        back(pitch, picker);
        ((EditText) a.findViewById(R.id.team_name_value)).setText(teamName);
        apply(a);
        // Some contests answer apply with a dialog holding money_btn, which must be clicked before
        // the success message shows; the others go straight to the message.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.money_btn) != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.money_btn).performClick();
        }
        assertEquals(a.getString(R.string.create_lineup_success), dialogText(R.id.info_msg));
        // The user was created by this call, so the first lineup listed for it in the contest is
        // the one just saved.
        State.Lineup saved = state().lineups(state().contests.get(contestId), id(user)).get(0);
        assertEquals(teamName, saved.name);
        return saved;
    }

    @Test
    public void americanFootballLineupIsSaved() throws Exception {
        String user = newUser();
        // Nine players are picked by name from the first slot's page onward, and the stored member
        // ids are checked in the order the server keeps them.
        CreateLineupActivity a = openPitch(user, "Demo1234", "Gridiron Sunday", null);
        tapSlot(a, 0);
        ActivityController<SelectPlayerActivity> picker = started(pitch, SelectPlayerActivity.class);
        pickShown(picker.get(), "Stormriders D/ST", "Finn Cross", "Eddie Kent", "Gabe Hill", "Hank Rice", "Nico Swann",
                "Jed Manning", "Dex Moss", "Kip Sayers");
        back(pitch, picker);
        // The first slot shows the first pick under its shortened label.
        assertEquals("S. D/ST", slotText(a, 0));
        ((EditText) a.findViewById(R.id.team_name_value)).setText("Sunday Best");
        a.findViewById(R.id.apply_button).performClick();

        assertEquals(a.getString(R.string.create_lineup_success), dialogText(R.id.info_msg));
        State.Lineup saved = state().lineups(state().contests.get(7), id(user)).get(0);
        assertEquals("Sunday Best", saved.name);
        assertEquals(List.of(2108, 2104, 2103, 2105, 2106, 2205, 2201, 2102, 2202), ids(saved.members));
        // The third stored member keeps the positionId the test pins, 15.
        assertEquals(15, saved.members.get(2).get("positionId").asInt());
    }

    @Test
    public void basketballBaseballAndHockeyLineupsAreSaved() throws Exception {
        // Each call uses a user of its own; contests 8, 9 and 10 must save 9, 10 and 9 members.
        assertEquals(9, fillAndSave(8, "Hoopers").members.size());
        assertEquals(10, fillAndSave(9, "Sluggers").members.size());
        assertEquals(9, fillAndSave(10, "Skaters").members.size());
    }

    @Test
    public void americanFootballPlayerInTheFlexSlotCannotBeAddedTwice() throws Exception {
        CreateLineupActivity a = openPitch(newUser(), "Demo1234", "Gridiron Sunday", null);
        // Opens the picker from slot 2, adds Eddie Kent there, then turns to page 6, where he is
        // listed again.
        tapSlot(a, 2);
        ActivityController<SelectPlayerActivity> picker = started(pitch, SelectPlayerActivity.class);
        pickShown(picker.get(), "Eddie Kent");
        ((ViewPager) picker.get().findViewById(R.id.main_vp)).setCurrentItem(6);
        // On that page his add button must not be clickable, while another player's button there
        // still is.
        assertFalse(shownRow(picker.get(), "Eddie Kent").findViewById(R.id.is_player_selected).isClickable());
        assertTrue(shownRow(picker.get(), "Dex Moss").findViewById(R.id.is_player_selected).isClickable());
    }
}
