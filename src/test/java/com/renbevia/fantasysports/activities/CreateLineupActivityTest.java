/*
 * Drives the lineup editor, called the pitch, and its player picker through Robolectric activity
 * controllers, so the pitch can be paused while the picker runs and resumed with the picker's
 * result delivered by hand. openPitch logs in or starts from a lobby, opens the contest (entering
 * its password if one is given), waits for the details and taps Apply. It then builds the editor
 * from the started intent and keeps its controller in the static pitch field, which pickFromSlot
 * relies on. The tests compare what the editor saves with the lineups, balances and contest state
 * held by the server.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.rey.material.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.State;

/** The pitch needs a phone-sized screen to lay out all its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CreateLineupActivityTest {

    /** A full 4-4-2 lineup within the salary cap and the team limit, in the order that the picker fills starters, then the bench. */
    static final String[] LINEUP = {"Tom Adams", "Al Nash", "Sam Cole", "Ben Dale", "Eli Park", "Gus Quinn", "Hal Reed",
            "Leo Grant", "Kai Irwin", "Lou Vance", "Ken Upton", "Ned Jones", "Dan Kerr", "Nat York", "Pip Zane"};

    /**
     * Controller of the editor that openPitch built last; pickFromSlot pauses and resumes it, a
     * test recreates it, and each openPitch call replaces it.
     */
    static ActivityController<CreateLineupActivity> pitch;

    /**
     * Logs in and opens the lineup editor of the contest from the lobby.
     */
    static CreateLineupActivity openPitch(String user, String password, String contest, String contestPassword) {
        WelcomeViewActivity welcome = WelcomeViewActivityTest.startToLoginForm();
        WelcomeViewActivityTest.logIn(welcome, user, password);
        // The lobby is launched from the intent that the login started.
        return openPitch(AppLauncher.launch(WelcomeViewActivityTest.awaitStarted()), contest, contestPassword);
    }

    /**
     * Taps the contest in the lobby or guest lobby (giving its password, if it has one), waits for its details
     * and taps Apply there: the lineup editor opens for the contest.
     */
    static CreateLineupActivity openPitch(Activity lobby, String contest, String contestPassword) {
        // The contest row must be among the loaded lobby rows before it is tapped.
        await("the lobby's contests", () -> LobbyActivityTest.rows(lobby, R.id.contest_list_view).contains(contest));
        LobbyActivityTest.tap(lobby, R.id.contest_list_view, contest);
        // A password-protected contest asks for its password in an alert dialog before the details
        // start; a null password skips this step.
        if (contestPassword != null) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((android.widget.EditText) dialog.findViewById(R.id.password_edit)).setText(contestPassword);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Activity details = AppLauncher.launch(WelcomeViewActivityTest.awaitStarted());
        DataController dc = DataController.getInstance();
        // Apply can be enabled before the multi-entry data loads, so for a multi-entry contest the
        // wait also needs a non-empty multi-entry list.
        await("the contest's details", () -> details.findViewById(R.id.apply_button).isEnabled()
                && (!dc.getCurrentContest().getIsMultiEntry() || dc.getMultiEntries() != null && !dc.getMultiEntries().isEmpty()));
        details.findViewById(R.id.apply_button).performClick();

        // The editor is built through a controller rather than launched, so the tests can pause,
        // resume and recreate it.
        pitch = Robolectric.buildActivity(CreateLineupActivity.class, WelcomeViewActivityTest.awaitStarted()).setup();
        CreateLineupActivity activity = pitch.get();
        // in classic soccer the schemes make their first formation (4-4-2) the active one again
        boolean soccer = dc.getCurrentContest().getSportId() == 1 && dc.getCurrentContest().getGameStyles() == 0;
        // The pitch counts as ready once the loading view is gone; in classic soccer, formation 1
        // must also be active.
        await("the pitch", () -> activity.findViewById(R.id.load_lineup_content).getVisibility() == View.GONE
                && (!soccer || dc.getActiveFormation() != null && dc.getActiveFormation().getId() == 1));
        return activity;
    }

    static View slot(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.pitch_rv);
        // A slot's view holder exists only once its row is laid out, so the wait comes before the
        // read.
        await("slot " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String slotText(Activity a, int position) {
        return ((TextView) slot(a, position).findViewById(R.id.comp_player_name)).getText().toString();
    }

    /** A tap on a slot of the pitch gives it focus. */
    static void tapSlot(Activity a, int position) {
        slot(a, position).findViewById(R.id.main_player_view).requestFocus();
    }

    /** The activity that the screen started, created and resumed; the screen pauses meanwhile. */
    static <T extends Activity> ActivityController<T> started(ActivityController<? extends Activity> from, Class<T> type) {
        // The intent is peeked before awaitStarted checks which class was started; the new
        // activity is then built from it and set up after the caller pauses.
        Intent intent = shadowOf(from.get()).peekNextStartedActivity();
        assertEquals(type.getName(), WelcomeViewActivityTest.awaitStarted().getComponent().getClassName());
        from.pause();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The started activity has finished: its result, if any, reaches the screen, which comes back to the front. */
    static void back(ActivityController<? extends Activity> to, ActivityController<? extends Activity> started) {
        Activity activity = started.get();
        assertTrue(activity.isFinishing());
        // Only an activity that set a result passes it back, using its own starting intent as the
        // request.
        if (shadowOf(activity).getResultIntent() != null) {
            shadowOf(to.get()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        // The finished activity goes through pause, stop and destroy before the caller resumes, in
        // the order of a real return.
        started.pause().stop().destroy();
        to.resume();
    }

    static RecyclerView shownList(SelectPlayerActivity picker) {
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            // The picker holds several fragments; the one whose menu is visible is the page on
            // screen, and its root view is the list.
            if (f.isMenuVisible() && f.getView() != null) return (RecyclerView) f.getView();
        }
        throw new AssertionError("no page shown");
    }

    static MenuItem menuItem(Activity activity, int toolbarId, int itemId) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        // The toolbar menu appears later, so the wait makes sure the item exists before it is
        // returned.
        await("the menu", () -> toolbar.getMenu().findItem(itemId) != null);
        return toolbar.getMenu().findItem(itemId);
    }

    /** Searches the player by name in the picker and returns the row that shows. */
    static View row(SelectPlayerActivity picker, String name) {
        MenuItem item = menuItem(picker, R.id.main_toolbar, R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(name, false);
        // Setting the query without submitting only filters the list; the wait ends when the first
        // row shows exactly the searched name.
        await(name, () -> {
            RecyclerView rv = shownList(picker);
            return rv.getChildCount() > 0 && name.equals(((TextView) rv.getChildAt(0).findViewById(R.id.comp_player_name)).getText().toString());
        });
        return shownList(picker).getChildAt(0);
    }

    /** Taps the add (or, for a player already picked, the remove) button of each player's row. */
    static void toggle(SelectPlayerActivity picker, String... names) {
        for (String name : names) {
            // The same button adds or removes, so toggling a player who is already picked drops
            // that player.
            row(picker, name).findViewById(R.id.is_player_selected).performClick();
        }
    }

    /** Opens the picker from the empty slot, picks the players (the picker closes once the lineup is full) and returns. */
    static void pickFromSlot(CreateLineupActivity a, int position, String... names) {
        tapSlot(a, position);
        // started pauses the pitch, so back must follow to hand over the result and resume it.
        ActivityController<SelectPlayerActivity> picker = started(pitch, SelectPlayerActivity.class);
        toggle(picker.get(), names);
        back(pitch, picker);
    }

    static State state() {
        return AppLauncher.server().state();
    }

    static List<Integer> ids(List<JsonNode> slots) {
        // Player ids in slot order, read from each slot's playerId field.
        return slots.stream().map(s -> s.get("playerId").asInt()).collect(Collectors.toList());
    }

    @Test
    public void newLineupIsPaidFromTheBalanceAndSaved() throws Exception {
        // In the server state bob is user 1004 and Friends League is contest 2, as the reads below
        // use; the contest asks for the password secret.
        CreateLineupActivity a = openPitch("bob", "Bob12345", "Friends League", "secret");
        double balance = state().users.get(1004).get("casino_balance").asDouble();

        // The 15 names fill the 11 starters first and then the 4 bench places.
        pickFromSlot(a, 0, LINEUP);
        // Slot 0 shows the first initial and the surname.
        assertEquals("T. Adams", slotText(a, 0));
        ((EditText) a.findViewById(R.id.team_name_value)).setText("Bob's Eleven");
        // Slot 9 gets the captain, checked below as members index 9.
        tapSlot(a, 9);
        slot(a, 9).findViewById(R.id.captain_btn).performClick();
        a.findViewById(R.id.apply_button).performClick();

        assertEquals(a.getString(R.string.create_lineup_success), dialogText(R.id.info_msg));
        State.Lineup saved = state().lineups(state().contests.get(2), 1004).get(0);
        assertEquals("Bob's Eleven", saved.name);
        assertEquals(List.of(1101, 1103, 1104, 1203, 1204, 1107, 1109, 1209, 1208, 1111, 1211), ids(saved.members));
        assertEquals(List.of(1201, 1205, 1110, 1213), ids(saved.subs));
        assertTrue(saved.members.get(9).get("isCaptain").asBoolean());
        // The entry fee of 2 comes out of bob's balance; the 0.001 tolerance absorbs
        // floating-point rounding.
        assertEquals(balance - 2, state().users.get(1004).get("casino_balance").asDouble(), 0.001);
        // After saving, the contest holds only the new lineup's id, and the editor turns read-only
        // with Edit shown.
        assertEquals(List.of(saved.id), DataController.getInstance().getCurrentContest().getClientLineUpIdes());
        assertEquals(View.VISIBLE, a.findViewById(R.id.edit_button).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.apply_button).getVisibility());
    }

    @Test
    public void existingLineupOpensReadOnlyAndEditUpdatesIt() throws Exception {
        // Lineup 104 is the one the demo user's editor shows for Multi Entry Soccer, contest 3.
        State.Lineup lineup = state().lineups.get(104);
        CreateLineupActivity a = openPitch("demo", "Demo1234", "Multi Entry Soccer", null);
        // The lineup has loaded once slot 10 shows a player instead of the FW label.
        await("the lineup", () -> !slotText(a, 10).equals("FW"));
        double balance = state().users.get(1001).get("casino_balance").asDouble();
        int entries = state().lineups(state().contests.get(3), 1001).size();
        assertEquals(View.GONE, a.findViewById(R.id.apply_button).getVisibility());
        // An existing lineup shows its name as text, while the name field is invisible but keeps
        // its layout space.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.team_name_value).getVisibility());
        assertEquals(lineup.name, ((TextView) a.findViewById(R.id.team_name_txt)).getText().toString());

        a.findViewById(R.id.edit_button).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.apply_button).getVisibility());
        tapSlot(a, 10);
        // Removing the player leaves slot 10 empty, showing its FW position label.
        slot(a, 10).findViewById(R.id.remove_add_player_btn).performClick();
        assertEquals("FW", slotText(a, 10));
        // Player 1212, picked next, must not be in the lineup yet, so finding it there afterwards
        // proves the update.
        assertFalse(ids(lineup.members).contains(1212) || ids(lineup.subs).contains(1212));
        pickFromSlot(a, 10, "Oz Young");
        a.findViewById(R.id.apply_button).performClick();

        assertEquals(a.getString(R.string.create_lineup_success), dialogText(R.id.info_msg));
        assertTrue(ids(state().lineups.get(104).members).contains(1212));
        assertEquals(15, ids(state().lineups.get(104).members).size() + ids(state().lineups.get(104).subs).size());
        // Editing keeps the number of entries and charges nothing.
        assertEquals(entries, state().lineups(state().contests.get(3), 1001).size());
        assertEquals(balance, state().users.get(1001).get("casino_balance").asDouble(), 0.001);
        assertEquals(View.VISIBLE, a.findViewById(R.id.edit_button).getVisibility());
    }

    @Test
    public void recreatedEditorKeepsOneLineupFragment() {
        openPitch(PersonalDetailsActivityTest.newUser(), "Demo1234", "Daily Soccer Cup", null);
        // Recreating must leave exactly one fragment in frame_container, and the empty pitch still
        // shows the GK label in slot 0.
        CreateLineupActivity a = pitch.recreate().get();

        assertEquals(1, a.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.frame_container).count());
        assertEquals("GK", slotText(a, 0));
    }

    @Test
    public void acceptedSwapIsSaved() throws Exception {
        String user = PersonalDetailsActivityTest.newUser();
        CreateLineupActivity a = openPitch(user, "Demo1234", "Friends League", "secret");
        // The pitch is filled and a captain chosen first, so the swap is the only change before
        // saving.
        pickFromSlot(a, 0, LINEUP);
        ((EditText) a.findViewById(R.id.team_name_value)).setText("Swapped");
        tapSlot(a, 0);
        slot(a, 0).findViewById(R.id.captain_btn).performClick();

        // the second defender on the pitch trades places with the bench's defender
        a.findViewById(R.id.replace_btn).performClick();
        // Replace mode works by focus: pitch slot 1, then bench position 1, then the accept
        // button.
        tapSlot(a, 1);
        RecyclerView bench = a.findViewById(R.id.sub_player_rv);
        bench.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.main_player_view).requestFocus();
        a.findViewById(R.id.accept_swap_btn).requestFocus();
        a.findViewById(R.id.apply_button).performClick();

        assertEquals(a.getString(R.string.create_lineup_success), dialogText(R.id.info_msg));
        State.Lineup saved = state().lineups(state().contests.get(2), state().userByLogin(user).get("id").asInt()).get(0);
        // With the LINEUP order, 1205 moves from bench index 1 to members index 1, and 1103 goes
        // the other way.
        assertEquals(1205, (int) ids(saved.members).get(1));
        assertEquals(1103, (int) ids(saved.subs).get(1));
    }

    static void apply(Activity a) {
        // Clearing the dialog shadows first makes dialogText read the dialog of this click and not
        // an earlier one.
        ShadowDialog.reset();
        a.findViewById(R.id.apply_button).performClick();
    }

    @Test
    public void applyNeedsNameFullLineupAndCaptainThenShowsTheServersRefusal() throws Exception {
        CreateLineupActivity a = openPitch("poor", "Poor1234", "Daily Soccer Cup", null);
        EditText name = a.findViewById(R.id.team_name_value);

        // The checks come in this order: team name, full lineup, captain, then the payment choice.
        apply(a);
        assertEquals(a.getString(R.string.please_fill_team_name), dialogText(R.id.error_msg));

        name.setText("Poor Eleven");
        apply(a);
        assertEquals(a.getString(R.string.please_select_players), dialogText(R.id.error_msg));

        a.findViewById(R.id.random_btn).performClick();
        // The random lineup puts a player into slot 0, replacing the GK label.
        await("a random lineup", () -> !slotText(a, 0).equals("GK"));
        name.setText("Poor Eleven");
        // Each starter whose captain button is visible is focused and its button clicked, leaving
        // no captain, so the next apply reaches the captain check.
        for (int i = 0; i < 11; i++) {
            if (slot(a, i).findViewById(R.id.captain_btn).getVisibility() == View.VISIBLE) {
                tapSlot(a, i);
                slot(a, i).findViewById(R.id.captain_btn).performClick();
            }
        }
        apply(a);
        assertEquals(a.getString(R.string.please_select_captain), dialogText(R.id.error_msg));

        tapSlot(a, 0);
        slot(a, 0).findViewById(R.id.captain_btn).performClick();
        apply(a);
        await("the payment choice", () -> ShadowDialog.getLatestDialog() != null);
        // In the server state poor is user 1002 and Daily Soccer Cup is contest 1; paying with
        // money fails with the server's message, and no lineup is stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.money_btn).performClick();
        assertEquals("Not enough money", dialogText(R.id.error_msg));
        assertTrue(state().lineups(state().contests.get(1), 1002).isEmpty());
    }
}
