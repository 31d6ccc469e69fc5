/*
 * Checks the wallet's history screen for the seeded demo user: its sport and casino tabs, a row's
 * popup, the type spinner, and a date range picked on the calendar dialog. Rows are read by
 * operation name from the list's laid-out children. Each check waits for the expected rows because
 * the lists fill asynchronously. The calendar is driven by finding day views by date, clicking
 * them, then pressing Done; the resulting filter is judged only by the rows shown. Spinner
 * selection is switched to device behaviour for the whole class and restored after it.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.WalletActivityTest.openFromWallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.dialogs.CustomCalendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTabsTest {

    /**
     * A Robolectric system property. It is set before the class's tests and cleared after them, so
     * other test classes keep the default.
     */
    private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";

    /**
     * A spinner tells its listener of a selection once, on layout, as on a device. Robolectric's
     * default calls the listener within every setSelection, and HistoryFragment's listener selects
     * again, so that would never end.
     */
    @BeforeClass
    public static void selectAsOnADevice() {
        System.setProperty(REAL_SPINNER, "true");
    }

    @AfterClass
    public static void selectAsRobolectric() {
        System.clearProperty(REAL_SPINNER);
    }

    /**
     * The operation names of the rows shown in the list.
     */
    private static List<String> rows(Activity history, int listId) {
        ListView list = history.findViewById(listId);
        List<String> names = new ArrayList<>();
        // Only the list's child views are read, so rows outside the laid-out area are not counted.
        // Children without a game_id view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.game_id);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static void awaitRows(Activity history, int listId, List<String> expected) {
        // Passes only when the same names appear in the same order, with nothing extra.
        await("the rows " + expected, () -> rows(history, listId).equals(expected));
    }

    /**
     * A negative count gives a future day: daysAgo(-1) is tomorrow.
     */
    private static CalendarDay daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return CalendarDay.from(day);
    }

    /**
     * The calendar's view of the day, among the months that its pager holds.
     */
    private static View dayView(View view, CalendarDay day) throws Exception {
        // The day view is matched by its simple class name, and its date is read through
        // reflection by calling getDate.
        if (view.getClass().getSimpleName().equals("DayView")) {
            Method getDate = view.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            // Only a visible view for the day counts, so a hidden view with the same date is
            // passed over.
            return day.equals(getDate.invoke(view)) && view.getVisibility() == View.VISIBLE ? view : null;
        }
        // The loop condition also acts as the ViewGroup check, so a leaf view ends its branch at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = dayView(((ViewGroup) view).getChildAt(i), day);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static CustomCalendar openCalendar(Activity history) {
        // The menu item must show the calendar as a fragment tagged dialog. The wait needs both
        // the fragment and its view, because days are looked up inside that view.
        shadowOf(history).clickMenuItem(R.id.history_calendar);
        await("the calendar", () -> ((FragmentActivity) history).getSupportFragmentManager().findFragmentByTag("dialog") != null
                && ((CustomCalendar) ((FragmentActivity) history).getSupportFragmentManager().findFragmentByTag("dialog")).getView() != null);
        return (CustomCalendar) ((FragmentActivity) history).getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private static void pick(CustomCalendar calendar, int... daysAgo) throws Exception {
        for (int days : daysAgo) {
            // Days are clicked in the order given, and the range tests depend on that order. A day
            // not found in the pager makes dayView return null, so the click fails.
            dayView(calendar.getView(), daysAgo(days)).performClick();
        }
        calendar.getView().findViewById(R.id.done).performClick();
    }

    /**
     * Taps the first row twice, leaving its popup with Back each time: a new popup opens on each tap.
     */
    private static void reopenPopup(Activity history, int listId) {
        // Only the first row's click view is used, since findViewById returns the first match.
        View row = history.findViewById(listId).findViewById(R.id.history_item_click_view);
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 2; i++) {
            row.performClick();
            // Idling the main looper lets the click's dialog show, and after Back lets it dismiss,
            // before the checks run.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog popup = ShadowDialog.getLatestDialog();
            // Each tap must create a new dialog rather than reshow the old one.
            assertNotSame(before, popup);
            assertTrue(popup.isShowing());
            popup.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(popup.isShowing());
            before = popup;
        }
    }

    private static Activity openHistory() {
        Activity history = openFromWallet("demo", "Demo1234", R.id.w_a_history);
        // containsAll allows other rows and any order, so the wait needs only these two names to
        // be present.
        await("the week's transactions", () -> rows(history, R.id.history_listView).containsAll(List.of("Deposit", "Transfer to Casino")));
        return history;
    }

    @Test
    public void historyListsTheTransactionsOfTheChosenTypeAndDays() throws Exception {
        Activity history = openHistory();
        reopenPopup(history, R.id.history_listView);

        ((Spinner) history.findViewById(R.id.transactions_spinner)).setSelection(1);
        // Spinner position 1 must filter to deposits. The non-empty check stops allMatch from
        // passing on an empty list.
        await("only deposits", () -> !rows(history, R.id.history_listView).isEmpty()
                && rows(history, R.id.history_listView).stream().allMatch("Deposit"::equals));

        ((Spinner) history.findViewById(R.id.transactions_spinner)).setSelection(0);
        // Back to position 0, then a range of the single day two days ago must leave only the
        // transfer.
        pick(openCalendar(history), 2);
        awaitRows(history, R.id.history_listView, List.of("Transfer to Casino"));
        // The no-data view must stay hidden while rows are shown.
        assertFalse(history.findViewById(R.id.no_data).isShown());

        ((ViewPager) history.findViewById(R.id.main_vp)).setCurrentItem(1);
        await("the casino transactions", () -> rows(history, R.id.casino_history_listView).contains("Transfer from Sport"));
        reopenPopup(history, R.id.casino_history_listView);
    }

    @Test
    public void recreatingTheScreenClosesTheOpenCalendar() {
        // A controller is built from the history screen's intent so the test can call recreate on
        // it.
        ActivityController<HistoryActivityTabs> controller =
                Robolectric.buildActivity(HistoryActivityTabs.class, openHistory().getIntent()).setup();
        openCalendar(controller.get());

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate and an idle, the fragment manager must hold no fragment tagged dialog.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void calendarKeepsTheStartBeforeTheEndAndNoFutureDays() throws Exception {
        Activity history = openHistory();

        CustomCalendar calendar = openCalendar(history);
        View tomorrow = dayView(calendar.getView(), daysAgo(-1));
        // Tomorrow may be missing from the pager or present but disabled; either way it cannot be
        // picked.
        assertTrue(tomorrow == null || !tomorrow.isEnabled());
        // Clicking 1 then 3 days ago puts the end before the start. The rows must still cover both
        // days, with the transfer listed before the deposit.
        pick(calendar, 1, 3);
        awaitRows(history, R.id.history_listView, List.of("Transfer to Casino", "Deposit"));

        CustomCalendar tooLong = openCalendar(history);
        // Clicking 9 then 1 days ago must not keep the nine-day span. Both ends must become
        // yesterday, and the list must then show no transactions.
        pick(tooLong, 9, 1);
        assertEquals(daysAgo(1), CalendarDay.from(tooLong.getFrom()));
        assertEquals(daysAgo(1), CalendarDay.from(tooLong.getTo()));
        await("no transactions", () -> history.findViewById(R.id.no_data).isShown());
    }
}
