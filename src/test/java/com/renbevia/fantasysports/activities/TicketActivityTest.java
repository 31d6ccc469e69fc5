/*
 * Exercises the tickets screen under Robolectric. The tests list the held free-entry ticket and
 * its contests, filter those contests by search, redeem promo codes, and pay for a new lineup with
 * a ticket, either from the editor's payment choice or from a ticket's contest list. Each test
 * walks from the login form through the lobby's drawer using shared helpers, then checks both the
 * views and the user record exposed by state(), where the ticket count lives under tickets/1.
 * Tests that create lineups register their users in a per-instance list, so the @After hook can
 * remove those lineups before the next test.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.slotText;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.state;
import static com.renbevia.fantasysports.activities.LobbyActivityTest.logInToLobby;
import static com.renbevia.fantasysports.activities.PersonalDetailsActivityTest.newUser;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.dialogText;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.logIn;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.startToLoginForm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.lobby.Contest;
import com.rey.material.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The lineup editor needs a phone-sized screen to lay out its pitch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TicketActivityTest {

    /**
     * Logs the seeded user in from the start and opens the tickets from the lobby's drawer.
     */
    static TicketActivity openTickets(String user, String password) {
        // Delegates to the lobby overload, so the same drawer tap and list wait apply to seeded
        // users and to newly made ones.
        return openTickets(logInToLobby(user, password));
    }

    /**
     * Logs a user of the test's own in from the start and returns the lobby once its list has
     * loaded (with no contests of their own yet, the user's list stays empty).
     */
    static LobbyActivity logInNewUserToLobby(String user) {
        WelcomeViewActivity welcome = startToLoginForm();
        logIn(welcome, user, "Demo1234");
        LobbyActivity lobby = (LobbyActivity) AppLauncher.launch(awaitStarted());
        // Waiting for at least one row keeps callers from tapping the drawer before the lobby has
        // loaded; this relies on the lobby listing contests even when the user has entered none.
        await("the lobby's contests", () -> !LobbyActivityTest.rows(lobby, R.id.contest_list_view).isEmpty());
        return lobby;
    }

    /**
     * Taps Tickets in the lobby's drawer; returns the screen once its list has loaded.
     */
    static TicketActivity openTickets(LobbyActivity lobby) {
        // Robolectric records the started intent instead of running it, so awaitStarted takes that
        // intent and AppLauncher.launch builds the tickets screen from it.
        lobby.findViewById(R.id.ticket).performClick();
        TicketActivity tickets = (TicketActivity) AppLauncher.launch(awaitStarted());
        // A non-null adapter marks the point where the ticket list has been bound; counting rows
        // before that would read nothing.
        await("the tickets", () -> list(tickets).getAdapter() != null);
        return tickets;
    }

    static RecyclerView list(TicketActivity tickets) {
        return tickets.findViewById(R.id.tickets_rv);
    }

    /**
     * The name and count that the row of the list shows.
     */
    static String row(TicketActivity tickets, int position) {
        RecyclerView list = list(tickets);
        // findViewHolderForAdapterPosition returns null until the position has been laid out, so
        // the wait must come before reading the row's views; e.g. row 0 reads as the ticket name,
        // then " x", then the held count.
        await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return text(row, R.id.ticket_name_txt) + " x" + text(row, R.id.ticket_count_txt);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void tapTicket(TicketActivity tickets, int position) {
        RecyclerView list = list(tickets);
        await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ticket_name_txt).performClick();
    }

    /**
     * Taps the ticket's name and returns the contest list that opens, once it has loaded.
     */
    static ListView openContests(TicketActivity tickets, int position) {
        tapTicket(tickets, position);
        // The contest list view may not exist until the ticket is tapped, so it is checked for
        // null before its adapter is checked.
        await("the ticket's contests", () -> tickets.findViewById(R.id.ticket_contest_rv) != null
                && ((ListView) tickets.findViewById(R.id.ticket_contest_rv)).getAdapter() != null);
        return tickets.findViewById(R.id.ticket_contest_rv);
    }

    static List<String> names(ListView contests) {
        List<String> names = new ArrayList<>();
        // Names are read through the adapter, so the result reflects what the current search
        // filter leaves and not the full set; the search check relies on this.
        for (int i = 0; i < contests.getAdapter().getCount(); i++) {
            names.add(((Contest) contests.getAdapter().getItem(i)).getContestName());
        }
        return names;
    }

    /**
     * Opens the promo code dialog, types the code and presses Apply; returns the dialog.
     */
    static AlertDialog enterPromoCode(TicketActivity tickets, String code) {
        tickets.findViewById(R.id.enter_promo_code_btn).performClick();
        // The promo dialog is taken as the latest dialog Robolectric recorded, which assumes the
        // click showed it without any wait.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.promo_code_edit)).setText(code);
        // Pressing the positive button runs the screen's Apply handling. The dialog is returned so
        // callers can check whether it stayed open, as it does for an empty code.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void drawerTicketsListTheTicketsAndATicketsContests() {
        TicketActivity tickets = openTickets("demo", "Demo1234");
        // The held count is read from the user record instead of being fixed, so the expected row
        // text follows whatever the seed holds.
        int held = tickets("demo");

        assertEquals(1, list(tickets).getAdapter().getItemCount());
        assertEquals("Free entry up to 5 EUR x" + held, row(tickets, 0));

        ListView contests = openContests(tickets, 0);

        // Sorting makes the check independent of the order in which the two contests arrive.
        assertEquals(List.of("Daily Soccer Cup", "Hoops Night"), names(contests).stream().sorted().collect(Collectors.toList()));
        assertEquals(tickets.getString(R.string.choose_contest), text(tickets.findViewById(R.id.custom_toolbar), R.id.title));
        Toolbar toolbar = tickets.findViewById(R.id.custom_toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_search).isVisible());
        MenuItem search = toolbar.getMenu().findItem(R.id.action_search);
        // The search field lives in a collapsed action view, so it must be expanded before a query
        // can be set; passing false to setQuery filters the list without submitting.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("hoops", false);
        // The lowercase query still leaves Hoops Night, so the filter matches without regard to
        // case.
        assertEquals(List.of("Hoops Night"), names(contests));

        // Back with the search open leads back to the tickets
        tickets.onBackPressed();
        // Back is expected to close the search and restore the tickets title rather than leave the
        // screen; the title change is awaited because it does not happen at once.
        await("the tickets again", () -> text(toolbar, R.id.title).equals(tickets.getString(R.string.ticket)));
        assertFalse(search.isActionViewExpanded());
    }

    @Test
    public void validPromoCodeAddsATicket() {
        String user = newUser();
        int held = tickets(user);
        TicketActivity tickets = openTickets(logInNewUserToLobby(user));
        assertEquals("Free entry up to 5 EUR x" + held, row(tickets, 0));

        // Redeeming the code must add one more ticket of the same kind rather than a new row, so
        // the count goes from held to held + 1 while the list keeps a single item.
        enterPromoCode(tickets, "WELCOME5");

        await("the new ticket", () -> row(tickets, 0).equals("Free entry up to 5 EUR x" + (held + 1)));
        assertEquals(1, list(tickets).getAdapter().getItemCount());
        assertEquals(held + 1, tickets(user));
    }

    @Test
    public void emptyPromoCodeShowsTheInlineErrorAndAWrongOneTheServersMessage() {
        TicketActivity tickets = openTickets("demo", "Demo1234");

        // An empty code is refused inside the dialog itself, which stays open and shows the
        // required error on its input layout.
        Dialog empty = enterPromoCode(tickets, "");
        assertTrue(empty.isShowing());
        assertEquals(tickets.getString(R.string.required), ((TextInputLayout) empty.findViewById(R.id.promo_code_til)).getError().toString());
        empty.dismiss();

        Dialog wrong = enterPromoCode(tickets, "NOPE");
        // A non-empty but wrong code closes the promo dialog, and the refusal text appears in a
        // separate error dialog.
        assertFalse(wrong.isShowing());
        assertEquals("Invalid promo code", dialogText(R.id.error_msg));
    }

    /**
     * A random lineup (which has a captain) under the name.
     */
    static void fillLineup(CreateLineupActivity pitch, String name) {
        pitch.findViewById(R.id.random_btn).performClick();
        // The first slot reads GK until a player fills it, so a changed label shows that the
        // random lineup has been placed.
        await("a random lineup", () -> !slotText(pitch, 0).equals("GK"));
        ((EditText) pitch.findViewById(R.id.team_name_value)).setText(name);
    }

    static int tickets(String user) {
        // path() yields a missing node instead of null, so a user holding no tickets of type 1
        // reads as 0.
        return state().userByLogin(user).path("tickets").path("1").asInt();
    }

    /**
     * Creates and resumes the lineup editor of the intent; returns it once its pitch has loaded.
     */
    static CreateLineupActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume. The wait then needs both
        // the loader gone and an active formation in DataController before any slots can be read.
        CreateLineupActivity pitch = Robolectric.buildActivity(CreateLineupActivity.class, intent).setup().get();
        await("the pitch", () -> pitch.findViewById(R.id.load_lineup_content).getVisibility() == View.GONE
                && DataController.getInstance().getActiveFormation() != null);
        return pitch;
    }

    static int id(String user) {
        return state().userByLogin(user).get("id").asInt();
    }

    /** The users that this class made; see {@link #dropTheirLineups()}. */
    private final List<String> users = new ArrayList<>();

    /**
     * Each user is recorded before it is returned, so dropTheirLineups can find their ids even if
     * the test fails later on.
     */
    private String newUserOfThisTest() {
        users.add(newUser());
        return users.get(users.size() - 1);
    }

    /**
     * The lineups of this class's users leave the stand-in afterwards: the lobby's test counts the
     * seeded entrants of the cup.
     */
    @After
    public void dropTheirLineups() {
        // The removal runs under the state object's monitor, so it cannot interleave with other
        // code that synchronizes on that object.
        synchronized (state()) {
            List<Integer> ids = users.stream().map(TicketActivityTest::id).collect(Collectors.toList());
            // Every lineup owned by one of this class's users is removed; users made through
            // newUser alone keep their lineups.
            state().lineups.values().removeIf(l -> ids.contains(l.user));
        }
    }

    @Test
    public void lineupPaidWithATicketFromThePaymentChoiceIsSaved() throws Exception {
        String user = newUserOfThisTest();
        CreateLineupActivity pitch = CreateLineupActivityTest.openPitch(user, "Demo1234", "Daily Soccer Cup", null);
        // The ticket count and casino balance are read only after the editor is open, so the later
        // checks compare against the state at the moment of payment.
        int held = tickets(user);
        double balance = state().userByLogin(user).path("casino_balance").asDouble();
        fillLineup(pitch, "Ticket Eleven");
        pitch.findViewById(R.id.apply_button).performClick();
        // Apply opens a payment choice dialog instead of saving at once, and its ticket button
        // hands the payment to the tickets screen.
        await("the payment choice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ticket_btn).performClick();

        Intent chooser = awaitStarted();
        // IS_FROM_PITCH marks the tickets screen as a chooser; in that mode tapping a ticket pays
        // for the pending lineup instead of listing its contests.
        assertTrue(chooser.getBooleanExtra(TicketActivity.IS_FROM_PITCH, false));
        TicketActivity tickets = (TicketActivity) AppLauncher.launch(chooser);
        await("the tickets", () -> list(tickets).getAdapter() != null);
        tapTicket(tickets, 0);

        // The lineup is not saved by the time the tap returns, so the test waits for it to appear
        // under contest 1 for this user.
        await("the saved lineup", () -> !state().lineups(state().contests.get(1), id(user)).isEmpty());
        assertEquals("Ticket Eleven", state().lineups(state().contests.get(1), id(user)).get(0).name);
        // Paying with a ticket uses up exactly one ticket and leaves the casino balance unchanged
        // to within 0.001.
        assertEquals(held - 1, tickets(user));
        assertEquals(balance, state().userByLogin(user).path("casino_balance").asDouble(), 0.001);
        // The chooser finishes itself once the lineup has been saved.
        await("the chooser closes", tickets::isFinishing);
    }

    @Test
    public void lineupEnteredFromATicketsContestIsSavedWithTheTicket() {
        String user = newUserOfThisTest();
        int held = tickets(user);
        double balance = state().userByLogin(user).path("casino_balance").asDouble();
        TicketActivity tickets = openTickets(logInNewUserToLobby(user));
        ListView contests = openContests(tickets, 0);
        // The cup's row is located by name because the ticket's contests are not relied on to come
        // in a fixed order, as the sorted check in the drawer test also assumes.
        int cup = names(contests).indexOf("Daily Soccer Cup");
        // The adapter builds a fresh row view here instead of one from the list, and the click
        // goes to the view inside that row.
        contests.getAdapter().getView(cup, null, contests).findViewById(R.id.contest_item_click_view).performClick();

        Intent editor = awaitStarted();
        // IS_FROM_EXISTING_TICKET marks the entry as covered by the ticket. Apply then shows the
        // success dialog directly, with no payment choice, and one ticket is used up.
        assertTrue(editor.getBooleanExtra(CreateLineupActivity.IS_FROM_EXISTING_TICKET, false));
        CreateLineupActivity pitch = open(editor);
        fillLineup(pitch, "Cup Ticket Team");
        pitch.findViewById(R.id.apply_button).performClick();

        assertEquals(pitch.getString(R.string.create_lineup_success), dialogText(R.id.info_msg));
        assertEquals("Cup Ticket Team", state().lineups(state().contests.get(1), id(user)).get(0).name);
        assertEquals(held - 1, tickets(user));
        assertEquals(balance, state().userByLogin(user).path("casino_balance").asDouble(), 0.001);
    }
}
