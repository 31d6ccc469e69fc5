/*
 * Reaches the help screens by logging the seeded demo user in, opening a drawer item and launching
 * what it starts. It then checks the point system, rules, glossary and FAQ by the texts they show.
 * The text and tap helpers search the window's shown view tree for an exact text and wait until it
 * appears, so most checks are a single call to text; the language test uses them too. Back is
 * checked to go from an item to its list before it closes the screen.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    /**
     * Logs the seeded user in from the start and taps an item of the lobby's drawer; returns the
     * screen that the item starts.
     */
    static Activity openFromDrawer(int item) {
        LobbyActivity lobby = LobbyActivityTest.logInToLobby("demo", "Demo1234");
        lobby.findViewById(item).performClick();
        return AppLauncher.launch(awaitStarted());
    }

    /**
     * The shown text view of the given text, once there is one.
     */
    static TextView text(Activity activity, String text) {
        TextView[] found = {null};
        // A lambda cannot assign a local, so the one-slot array carries the found view out of the
        // wait condition. The wait keeps polling while find returns null.
        await("\"" + text + "\"", () -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    static void tap(Activity activity, String text) {
        // Waits for the text first, so it only clicks a view that is shown.
        text(activity, text).performClick();
    }

    private static TextView find(View view, String text) {
        // A view that is not shown prunes its whole subtree. Text inside hidden pages or tabs is
        // therefore never matched.
        if (!view.isShown()) {
            return null;
        }
        // The match is on the whole text, exact and case-sensitive.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched depth first in child order and the first match wins. If two
            // views show the same text, the earlier one in the tree is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String toolbarTitle(Activity activity) {
        // The title is looked up inside the custom toolbar, not in the whole window.
        return ((TextView) activity.findViewById(R.id.custom_toolbar).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Opens the help menu from the drawer after a login, taps one of its topics and returns the screen it starts.
     */
    private static Activity openTopic(String topic) {
        Activity help = openFromDrawer(R.id.help);
        tap(help, topic);
        return AppLauncher.launch(awaitStarted());
    }

    @Test
    public void pointSystemListsSportsThenPositionsWithTheirEventsAndPoints() {
        Activity points = openTopic("Point system");
        for (String sport : new String[]{"American football", "Basketball", "Baseball", "Hockey"}) {
            // Each call only waits for the sport's name to show. Getting past the loop means all
            // four are listed.
            text(points, sport);
        }

        tap(points, "Soccer");

        // The tabs appear only after the soccer item's screen fills, so the test waits for the
        // view to exist.
        await("the position tabs", () -> points.findViewById(R.id.details_tab_layout) != null);
        TabLayout tabs = points.findViewById(R.id.details_tab_layout);
        assertEquals(4, tabs.getTabCount());
        String[] positions = {"GK", "DF", "MF", "FW"};
        for (int i = 0; i < positions.length; i++) {
            assertEquals(positions[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals("Soccer", toolbarTitle(points));
        TextView goal = text(points, "Goal");
        // An event's points sit in a sibling view with the id point, reached through the row that
        // holds the event's name. For Goal it must read 6.
        assertEquals("6", ((TextView) ((View) goal.getParent()).findViewById(R.id.point)).getText().toString());
        text(points, "Yellow card");
    }

    @Test
    public void rulesGlossaryAndFaqListTheirItemsAndOpenOne() {
        Activity rules = openTopic("Rules");
        text(rules, "Entering contests");
        tap(rules, "Scoring");
        text(rules, "Players score points for the events in the point system.");
        assertEquals("Scoring", toolbarTitle(rules));

        Activity glossary = openTopic("Glossary");
        text(glossary, "Multi-entry");
        tap(glossary, "Salary cap");
        text(glossary, "The most that the salaries of a lineup may add up to.");
        assertEquals("Salary cap", toolbarTitle(glossary));

        Activity faq = openTopic("FAQ");
        text(faq, "1. How do I enter a contest?");
        text(faq, "Open a contest, press Apply and pick your lineup.");
        text(faq, "2. How do tickets work?");
    }

    @Test
    public void backLeavesAnItemForTheListThenClosesTheScreen() {
        Activity glossary = openTopic("Glossary");
        tap(glossary, "Salary cap");
        text(glossary, "The most that the salaries of a lineup may add up to.");

        // The first Back returns from the item to the list without finishing the screen; the
        // second Back finishes it.
        glossary.onBackPressed();
        text(glossary, "Multi-entry");
        assertFalse(glossary.isFinishing());

        glossary.onBackPressed();
        assertTrue(glossary.isFinishing());
    }
}
