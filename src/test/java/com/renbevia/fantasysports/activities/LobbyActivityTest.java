/*
 * Robolectric tests of the lobby: the contest rows and their fields, search and sorting, a
 * recreated lobby, the paged list of the user's own contests, and a contest that needs a password.
 * Expected values come from the stub server's State through AppLauncher.server(), and the app's
 * view of them comes from DataController or from the list adapters. The static helpers
 * logInToLobby, rows, row, tap and text are also called from other test classes, which all go
 * through this login path. lobbyController holds the lobby that logInToLobby built last, so
 * recreating it only works after that call.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.dialogText;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.logIn;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.startToLoginForm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.entities.lobby.Contest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class LobbyActivityTest {

    /**
     * logInToLobby reassigns this on every call. Because it is static, it refers to the most
     * recently built lobby.
     */
    static ActivityController<LobbyActivity> lobbyController;

    /**
     * Logs the user in from the start and returns the lobby once both of its lists have loaded.
     */
    public static LobbyActivity logInToLobby(String user, String password) {
        WelcomeViewActivity welcome = startToLoginForm();
        logIn(welcome, user, password);
        // The lobby is built from the intent the login started and taken through setup, which
        // creates, starts and resumes it.
        lobbyController = Robolectric.buildActivity(LobbyActivity.class, awaitStarted()).setup();
        LobbyActivity lobby = lobbyController.get();
        // logInToLobby only returns after both lists have data, so it cannot be used for an
        // account that holds no entries.
        await("the lobby's contests", () -> rows(lobby, R.id.contest_list_view).size() > 0);
        await("the user's contests", () -> !DataController.getInstance().getMyContestsList().isEmpty());
        return lobby;
    }

    /**
     * The contest names that a list shows, in their order.
     */
    static List<String> rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        List<String> names = new ArrayList<>();
        // Footer views are subtracted from the adapter's count so that only contest items are
        // cast. For example, 31 items with one footer give 30 names. The adapter is checked on
        // every pass, so a list without one yields an empty result.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            names.add(((Contest) list.getAdapter().getItem(i)).getContestName());
        }
        return names;
    }

    /**
     * The row of a list that shows the contest, drawn by the list's adapter.
     */
    static View row(Activity activity, int listId, String name) {
        ListView list = activity.findViewById(listId);
        // The row is drawn anew by the adapter rather than taken from the screen, so it works for
        // rows that are not drawn. The name must be present, or indexOf gives -1.
        return list.getAdapter().getView(rows(activity, listId).indexOf(name), null, list);
    }

    /**
     * Taps the row of the contest in a list.
     */
    static void tap(Activity activity, int listId, String name) {
        // The click reaches the listener that the adapter attached while drawing this row.
        row(activity, listId, name).findViewById(R.id.contest_item_click_view).performClick();
    }

    static void menu(Activity activity, int itemId) {
        Toolbar toolbar = activity.findViewById(R.id.main_toolbar);
        // The toolbar item's action runs as if the user had chosen it, so each call toggles or
        // changes the sort once.
        toolbar.getMenu().performIdentifierAction(itemId, 0);
    }

    static void search(Activity activity, String text) {
        Toolbar toolbar = activity.findViewById(R.id.main_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
    }

    static List<String> serverNames(java.util.function.Predicate<State.Contest> which) {
        // The names come in the iteration order of the server's map, which is why the tests sort
        // both sides before comparing.
        return AppLauncher.server().state().contests.values().stream().filter(which).map(c -> c.name).collect(Collectors.toList());
    }

    static String text(Activity activity, int id) {
        // Searching from the window's decor view finds text in dialogs and toolbars as well as in
        // the content view.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void lobbyListsTheContestsWithTheirFields() {
        LobbyActivity lobby = logInToLobby("demo", "Demo1234");

        // logInToLobby only waits for at least one row, so this count relies on the whole list
        // having loaded by now.
        assertEquals(serverNames(c -> true).size(), rows(lobby, R.id.contest_list_view).size());
        View cup = row(lobby, R.id.contest_list_view, "Daily Soccer Cup");
        assertEquals("2/50", text(cup, R.id.entries_count));
        assertEquals("5.0/225.0 EUR", text(cup, R.id.entry_fee_and_prizes));
        assertEquals(lobby.getString(R.string.status_draft), text(cup, R.id.status_txt));
        // For Daily Soccer Cup, the ticket icon and the guaranteed badge show, while the pass icon
        // and the multi-entry badge do not.
        assertTrue(visible(cup, R.id.is_ticket_icon) && visible(cup, R.id.guaranteed_btn));
        assertFalse(visible(cup, R.id.is_pass_icon) || visible(cup, R.id.multi_entry_btn));
        View live = row(lobby, R.id.contest_list_view, "Live Soccer Night");
        assertEquals(lobby.getString(R.string.status_my_live), text(live, R.id.status_txt));
        assertTrue(visible(row(lobby, R.id.contest_list_view, "Friends League"), R.id.is_pass_icon));
    }

    static boolean visible(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void searchAndSortsChangeTheList() {
        LobbyActivity lobby = logInToLobby("demo", "Demo1234");
        // This waits for the full list first, so that every filter and sort below works on all the
        // contests.
        await("every contest", () -> rows(lobby, R.id.contest_list_view).size() == serverNames(c -> true).size());

        // "SOCCER" must match names that contain "soccer" in lower case, so the search ignores
        // case.
        search(lobby, "SOCCER");
        assertEquals(sorted(serverNames(c -> c.name.toLowerCase().contains("soccer")), false), sorted(rows(lobby, R.id.contest_list_view), false));
        // A query that matches nothing must leave no rows and show the no-results text. Clearing
        // the query hides that text again.
        search(lobby, "no such contest");
        assertTrue(rows(lobby, R.id.contest_list_view).isEmpty());
        assertTrue(WelcomeViewActivityTest.shown(lobby, R.id.lobby_no_search_results_text));
        search(lobby, "");
        assertFalse(WelcomeViewActivityTest.shown(lobby, R.id.lobby_no_search_results_text));

        // The first tap on by_name sorts A to Z, ignoring case.
        menu(lobby, R.id.by_name);
        List<String> byName = rows(lobby, R.id.contest_list_view);
        assertEquals(sorted(byName, false), byName);
        // A second tap reverses the order, so the list must equal byName reversed.
        menu(lobby, R.id.by_name);
        assertEquals(sorted(byName, true), rows(lobby, R.id.contest_list_view));

        // The price sort is checked on DataController's contests, not on the rows: the prize funds
        // must already be in non-decreasing order.
        menu(lobby, R.id.by_price);
        List<Float> funds = DataController.getInstance().getContests().stream().map(Contest::getPrizeFund).collect(Collectors.toList());
        List<Float> ascending = new ArrayList<>(funds);
        ascending.sort(null);
        assertEquals(ascending, funds);
    }

    @Test
    public void recreatedLobbySortsTheRowsOnScreen() {
        logInToLobby("demo", "Demo1234");
        // as after a rotation: the menu must reach the restored page, not a detached new one
        LobbyActivity lobby = lobbyController.recreate().get();
        await("every contest", () -> rows(lobby, R.id.contest_list_view).size() == serverNames(c -> true).size());

        menu(lobby, R.id.by_name);
        assertEquals(sorted(serverNames(c -> true), false), rows(lobby, R.id.contest_list_view));
    }

    private static List<String> sorted(List<String> names, boolean descending) {
        List<String> copy = new ArrayList<>(names);
        // List.sort is stable, so names that are equal when case is ignored keep their input
        // order, and descending then reverses them as well.
        copy.sort(String.CASE_INSENSITIVE_ORDER);
        if (descending) {
            java.util.Collections.reverse(copy);
        }
        return copy;
    }

    @Test
    public void myContestsListTheUsersEntriesAndLoadTheNextPageAtTheEnd() {
        State st = AppLauncher.server().state();
        List<Integer> added = new ArrayList<>();
        // The extra contests and lineups are added while holding the state's monitor, as the other
        // writers in these tests do.
        synchronized (st) {
            // 32 contests with ids 9000 to 9031, each with one lineup for user 1001 and the same
            // id. They copy contest 1's competition and matches.
            for (int i = 0; i < 32; i++) {
                State.Contest c = new State.Contest();
                c.id = 9000 + i;
                c.name = "Extra contest " + i;
                c.sport = 1;
                c.competition = st.contests.get(1).competition;
                c.size = 10;
                c.matches.addAll(st.contests.get(1).matches);
                st.contests.put(c.id, c);
                State.Lineup l = new State.Lineup();
                l.id = c.id;
                l.contest = c.id;
                l.user = 1001;
                st.lineups.put(l.id, l);
                added.add(c.id);
            }
        }
        try {
            LobbyActivity lobby = logInToLobby("demo", "Demo1234");
            lobby.findViewById(R.id.lineups).performClick();
            assertEquals(1, ((androidx.viewpager.widget.ViewPager) lobby.findViewById(R.id.main_vp)).getCurrentItem());
            // Only the first 30 of the user's contests load at first.
            await("the first page", () -> rows(lobby, R.id.my_contest_list_view).size() == 30);

            // back from a contest's details reloads the lists, and from then on the end of the
            // list asks for the next page
            tap(lobby, R.id.my_contest_list_view, "Multi Entry Soccer");
            Activity details = AppLauncher.launch(awaitStarted());
            details.onBackPressed();
            await("the reload", () -> rows(lobby, R.id.my_contest_list_view).size() == 30);
            ListView list = lobby.findViewById(R.id.my_contest_list_view);
            // Selecting the last position scrolls to the end of the list, which should request the
            // next page.
            list.setSelection(list.getCount() - 1);

            // Every server contest that has a lineup for user 1001, including the 32 added ones,
            // must show once the next page arrives.
            List<String> mine = serverNames(c -> !st.lineups(c, 1001).isEmpty());
            await("the next page", () -> rows(lobby, R.id.my_contest_list_view).size() == mine.size());
            assertEquals(sorted(mine, false), sorted(rows(lobby, R.id.my_contest_list_view), false));
        } finally {
            synchronized (st) {
                for (Integer id : added) {
                    st.contests.remove(id);
                    st.lineups.remove(id);
                }
            }
        }
    }

    @Test
    public void passwordContestOpensWithTheRightPasswordOnly() {
        LobbyActivity lobby = logInToLobby("demo", "Demo1234");

        // A wrong password shows the error dialog and starts no activity.
        enterPassword(lobby, "wrong");
        assertEquals(lobby.getString(R.string.invalid_password), dialogText(R.id.error_msg));
        assertNull(AppLauncher.nextStarted());

        enterPassword(lobby, "secret");
        assertEquals(ContestDetailsActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("Friends League", DataController.getInstance().getCurrentContest().getContestName());
        // The password that was entered is stored on the current contest.
        assertEquals("secret", DataController.getInstance().getCurrentContest().getPassword());
    }

    private static void enterPassword(LobbyActivity lobby, String password) {
        // Every call taps the row again and takes the newest AlertDialog, so the second attempt
        // uses a fresh dialog.
        tap(lobby, R.id.contest_list_view, "Friends League");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.password_edit)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
