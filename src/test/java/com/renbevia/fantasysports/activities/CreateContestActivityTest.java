/*
 * Walks the private-contest wizard from the lobby's create button: a sport, a league and a round,
 * then Apply leads to the details page. There the test fills game style, contest type, size, prize
 * type with place ranges, fee and password, and drafts now or later. Helpers find views by id and
 * shown text anywhere in the window, wait for spinners and range rows that fill asynchronously,
 * and read then dismiss error dialogs. Created contests are looked up in the server state by
 * creator, and those of the demo user are removed after each test. One test creates three
 * contests; the other triggers each validation message in turn and ends with a server refusal.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.GameStyles;
import com.rey.material.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

/**
 * Creating a private contest, from the lobby's "+".
 */
@RunWith(RobolectricTestRunner.class)
public class CreateContestActivityTest {

    /**
     * Server id of the demo user, who creates every contest in these tests.
     */
    private static final int DEMO = 1001;

    /** The lobby, once its partner settings (the minimum entries of a distributed prize) have come. */
    private static LobbyActivity logInToLobby() {
        LobbyActivity lobby = LobbyActivityTest.logInToLobby("demo", "Demo1234");
        await("the partner settings", () -> DataController.getInstance().getMinEntrySizeForDistributed() == 3);
        return lobby;
    }

    /** The shown view with this id and text, looked for under root. */
    private static View find(View root, int id, String text) {
        // Matches only a shown TextView with both the id and the exact text, so hidden views that
        // carry the same id and text are skipped; the search is depth first and returns the first
        // match.
        if (root.getId() == id && root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(Activity activity, int id, String text) {
        View root = activity.getWindow().getDecorView();
        // The lists fill asynchronously, so the search repeats until the view appears, then runs
        // once more to click it.
        await("\"" + text + "\"", () -> find(root, id, text) != null);
        find(root, id, text).performClick();
    }

    /** The "+" of the lobby, then a sport and a league: the rounds. */
    private static CreateContestActivity toRounds(Activity lobby) {
        lobby.findViewById(R.id.create_contest_button).performClick();
        CreateContestActivity activity = (CreateContestActivity) AppLauncher.launch(awaitStarted());
        tap(activity, R.id.sport_name, "Soccer");
        tap(activity, R.id.league_name, "Premier Cup");
        return activity;
    }

    /** The first round that is offered; the details page after Apply. */
    private static CreateContestActivity toDetails(Activity lobby) {
        return toDetails(toRounds(lobby));
    }

    private static CreateContestActivity toDetails(CreateContestActivity activity) {
        // The round's checkbox text is the localized round word followed by the number 3.
        tap(activity, R.id.round_chb, activity.getString(R.string.round) + " 3");
        activity.findViewById(R.id.apply_button).performClick();
        // The draft buttons belong to the details page, so they must exist and be shown before any
        // field there is filled.
        await("the details page", () -> activity.findViewById(R.id.draft_now_button) != null && activity.findViewById(R.id.draft_now_button).isShown());
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        await("the text", () -> true);
    }

    private static void select(Activity activity, int id, int position) {
        Spinner spinner = activity.findViewById(id);
        // Spinner entries may arrive late; the first wait makes sure the position exists, and the
        // second confirms that the selection took effect.
        await("choice " + position, () -> spinner.getCount() > position);
        spinner.setSelection(position);
        await("the choice", () -> spinner.getSelectedItemPosition() == position);
    }

    private static View rangeRow(Activity activity, int index) {
        RecyclerView rows = activity.findViewById(R.id.range_of_places_container);
        // Range rows appear asynchronously after the add button; index counts the list's laid-out
        // children from 0.
        await("range row " + index, () -> rows.getChildCount() > index);
        return rows.getChildAt(index);
    }

    private static void range(Activity activity, int index, String places, String percent) {
        View row = rangeRow(activity, index);
        // A null argument leaves that field as it is, so a call can change only the places or only
        // the share.
        if (places != null) ((TextView) row.findViewById(R.id.place_edit)).setText(places);
        if (percent != null) ((TextView) row.findViewById(R.id.percent_edit)).setText(percent);
        await("the range", () -> true);
    }

    /**
     * Reads the latest error dialog's message, presses its button and waits for it to close, so
     * the next warning cannot be confused with this one.
     */
    private static String warning() {
        String text = dialogText(R.id.error_msg);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_btn).performClick();
        await("the dialog to close", () -> !dialog.isShowing());
        return text;
    }

    private static List<State.Contest> createdBy(int user) {
        State state = AppLauncher.server().state();
        // Holds the state's monitor while walking its contest map, the same lock that the cleanup
        // after each test takes.
        synchronized (state) {
            List<State.Contest> list = new ArrayList<>();
            for (State.Contest c : state.contests.values()) if (c.creator == user) list.add(c);
            return list;
        }
    }

    /** The other tests count the user's contests on the shared stand-in. */
    @After
    public void removeCreatedContests() {
        State state = AppLauncher.server().state();
        synchronized (state) {
            state.contests.values().removeIf(c -> c.creator == DEMO);
        }
    }

    @Test
    public void userCreatesPrivateContestsAndDraftsNowOrLater() {
        LobbyActivity lobby = logInToLobby();

        // Distributed over ranges, Pick'em, with a password: "Draft now" opens the lineup editor.
        CreateContestActivity activity = toDetails(lobby);
        // Position 1 of the game-style spinner gives the Pick'em style asserted below.
        select(activity, R.id.game_style_sp, 1);
        select(activity, R.id.contest_type_spinner, 1);
        type(activity, R.id.entry_count_value, "10");
        // Head to head and back: the count typed before stays the contest's size.
        select(activity, R.id.contest_type_spinner, 0);
        // Switching the contest type to head to head (0) and back to 1 must keep the count of 10
        // typed before.
        select(activity, R.id.contest_type_spinner, 1);
        // Prize type position 1 is the distributed prize with place ranges, checked below as prize
        // type 9.
        select(activity, R.id.prize_type_spinner, 1);
        activity.findViewById(R.id.add_range_btn).performClick();
        // The first row's places keep what the row starts with; only its share of 40 is set.
        range(activity, 0, null, "40");
        activity.findViewById(R.id.add_range_btn).performClick();
        // Shares that make 100 in two decimals, though not in binary fractions.
        range(activity, 1, "2-3", "32.23");
        activity.findViewById(R.id.add_range_btn).performClick();
        // 40 + 32.23 + 27.77 is exactly 100 in decimals, although adding the three as doubles need
        // not give exactly 100.0; the screen must accept the sum.
        range(activity, 2, "4-5", "27.77");
        type(activity, R.id.entry_fee_value, "5");
        type(activity, R.id.password_value, "secret");
        activity.findViewById(R.id.draft_now_button).performClick();

        Intent lineup = awaitStarted();
        // The cleanup after each test leaves no older contests of the demo user, so get(0) is the
        // one just created.
        State.Contest created = createdBy(DEMO).get(0);
        assertEquals(created.id, lineup.getIntExtra("contest_id", -1));
        // The default of true makes a missing is_from_edit extra fail the check.
        assertFalse(lineup.getBooleanExtra("is_from_edit", true));
        assertTrue(activity.isFinishing());
        assertEquals(GameStyles.PickEm.getId(), created.style);
        assertEquals(9, created.prizeType);
        assertEquals(10, created.size);
        assertEquals("secret", created.password);
        // The password is also kept in DataController's created-contest info.
        assertEquals("secret", DataController.getInstance().getCreatedContestInfo().getContestEntryAccess().getPassword());
        Activity editor = AppLauncher.launch(lineup);
        assertTrue(editor instanceof CreateLineupActivity && !editor.isFinishing());

        // Head to head, winner takes all: "Draft later" closes, and the contest is the user's.
        CreateContestActivity later = toDetails(lobby);
        type(later, R.id.entry_fee_value, "2");
        later.findViewById(R.id.draft_later_button).performClick();
        await("the screen to close", later::isFinishing);
        State.Contest second = createdBy(DEMO).get(1);
        // Left unchanged, the details page gives head to head with winner takes all, stored as
        // size 2 and prize type 10.
        assertEquals(2, second.size);
        assertEquals(10, second.prizeType);
        // The new contest must show in the lobby's list of the user's own contests.
        await("the user's contests to show it", () -> LobbyActivityTest.rows(lobby, R.id.my_contest_list_view).contains(second.name));

        // A fee above the balance: the contest is made, the warning shows and closes the screen.
        CreateContestActivity poor = toDetails(lobby);
        // 1000 is above the demo user's balance, yet the contest is still created, making three in
        // all before the warning shows.
        type(poor, R.id.entry_fee_value, "1000");
        poor.findViewById(R.id.draft_now_button).performClick();
        assertEquals(poor.getString(R.string.not_enough_money), warning());
        assertTrue(poor.isFinishing());
        assertEquals(3, createdBy(DEMO).size());
    }

    @Test
    public void detailsPageRefusesWhatTheRulesForbid() {
        LobbyActivity lobby = logInToLobby();

        // A round checked, then unchecked.
        CreateContestActivity activity = toRounds(lobby);
        // Two taps check and then uncheck the round, so Apply finds none selected.
        tap(activity, R.id.round_chb, activity.getString(R.string.round) + " 3");
        tap(activity, R.id.round_chb, activity.getString(R.string.round) + " 3");
        activity.findViewById(R.id.apply_button).performClick();
        assertEquals(activity.getString(R.string.error_match_not_selected), warning());

        // With a round checked the details page opens, and the remaining checks run there in
        // order, each one correcting the previous error.
        toDetails(activity);
        View later = activity.findViewById(R.id.draft_later_button);
        later.performClick();
        assertEquals(activity.getString(R.string.entry_fee_is_empty), warning());

        type(activity, R.id.entry_fee_value, "5");
        select(activity, R.id.contest_type_spinner, 1);
        later.performClick();
        assertEquals(activity.getString(R.string.number_of_players_is_empty), warning());
        // Counts of 1 and 05 are both refused; the count is the assertion message, which tells
        // which value failed.
        for (String count : new String[]{"1", "05"}) {
            type(activity, R.id.entry_count_value, count);
            later.performClick();
            assertEquals(count, activity.getString(R.string.number_of_players_is_invalid), warning());
        }

        // Ranges of a distributed prize: a row that does not start at the first free place.
        type(activity, R.id.entry_count_value, "10");
        select(activity, R.id.prize_type_spinner, 1);
        activity.findViewById(R.id.add_range_btn).performClick();
        // Places 3 in the first row leave places 1 and 2 uncovered, so the row shows its error as
        // soon as the text is typed.
        range(activity, 0, "3", null);
        assertEquals(activity.getString(R.string.invalid_input_value),
                ((TextInputLayout) rangeRow(activity, 0).findViewById(R.id.til_for_error)).getError().toString());
        later.performClick();
        assertEquals(activity.getString(R.string.please_correct_the_error), warning());

        // 1st place 10%, 2nd place 20%: the share grows.
        range(activity, 0, "1", "20");
        activity.findViewById(R.id.add_range_btn).performClick();
        range(activity, 0, null, "10");
        later.performClick();
        assertEquals(activity.getString(R.string.error_invalid_percent_distribution), warning());

        // 60% and 20%.
        range(activity, 0, null, "60");
        // 60 + 20 makes 80, so with the shares now falling only the sum rule fails.
        later.performClick();
        assertEquals(activity.getString(R.string.error_percents_sum), warning());

        // 60% and 40%, but the second row has no places.
        range(activity, 1, "", "40");
        // The shares now make 60 + 40 = 100, so the cleared places of the second row are the only
        // error left.
        later.performClick();
        assertEquals(activity.getString(R.string.error_empty_field), warning());

        // A valid contest, but the server turns the expired token away.
        range(activity, 1, "2-10", null);
        // Places 2-10 cover the rest of the 10 entries, making the contest valid; only the token
        // the server refuses makes the request fail, so the generic failure shows, the screen
        // stays open and nothing is stored.
        DataController.getInstance().setAccessToken("expired");
        later.performClick();
        assertEquals(activity.getString(R.string.fail), warning());

        assertFalse(activity.isFinishing());
        assertTrue(createdBy(DEMO).isEmpty());
    }
}
