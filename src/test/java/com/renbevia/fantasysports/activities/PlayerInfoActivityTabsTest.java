/*
 * Opens a player's tabbed info screen from the picker and checks the header, the details loaded
 * from the server, the last-matches and full-season fixture tabs, and one match's events. It first
 * opens and closes the same screen while holding the server state's lock, so the details reply can
 * only come after that screen is gone. The second opening must then show correct data with that
 * late reply in play. Fixture lists are found through the fragment manager by their full-season
 * argument.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.back;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.row;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.fragments.PlayerFixtureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerInfoActivityTabsTest {

    /**
     * Reads the text of the TextView with that id on the given activity.
     */
    static String text(android.app.Activity view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Scans the activity's fragments for the PlayerFixtureFragment whose full-season flag matches
     * and that already has a view. It returns null until such a fragment is created and laid out,
     * which is why callers test for null inside their await.
     */
    static RecyclerView matches(PlayerInfoActivityTabs info, boolean fullSeason) {
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlayerFixtureFragment && f.getArguments().getBoolean(PlayerInfoActivityTabs.IS_FULL_SEASONS) == fullSeason
                    && f.getView() != null) {
                return f.getView().findViewById(R.id.fixtures_list_rv);
            }
        }
        return null;
    }

    @Test
    public void playerInfoShowsDetailsAndMatches() throws Exception {
        ActivityController<SelectPlayerActivity> picker = SelectPlayerActivityTest.openPicker(0);
        // the user leaves before the details come (the stand-in answers once its state is free),
        // and their late reply is dropped
        State state = AppLauncher.server().state();
        // Without the lock the reply could arrive before finish and back, and the late-reply path
        // would not be exercised.
        synchronized (state) {
            row(picker.get(), "Tom Adams").performClick();
            ActivityController<PlayerInfoActivityTabs> left = started(picker, PlayerInfoActivityTabs.class);
            left.get().finish();
            back(picker, left);
        }

        row(picker.get(), "Tom Adams").performClick();
        PlayerInfoActivityTabs info = started(picker, PlayerInfoActivityTabs.class).get();

        // Name and team are set before the details arrive, the name cut to initial and surname.
        // Height is the value awaited because it only appears once the details have loaded.
        assertEquals("T. Adams", text(info, R.id.player_name_txt));
        assertEquals("Redport FC", text(info, R.id.team_name_txt));
        await("the player's details", () -> text(info, R.id.height_value).equals("171"));
        assertEquals("GK", text(info, R.id.position_value));
        assertEquals("5200", text(info, R.id.salary_value));
        assertEquals("86", text(info, R.id.weight_value));
        // Only the year of the birth date is checked, and the age only for being non-empty, since
        // the age shown depends on today's date.
        assertTrue(text(info, R.id.birth_date_value).contains("1997"));
        assertTrue(!text(info, R.id.age_value).isEmpty());

        TabLayout tabs = info.findViewById(R.id.main_tpi);
        tabs.getTabAt(1).select();
        // Tab 1 holds the last matches (full-season false) with two rows. Tab 2 holds the full
        // season with four.
        await("the last matches", () -> matches(info, false) != null && matches(info, false).getChildCount() == 2);
        tabs.getTabAt(2).select();
        await("the season", () -> matches(info, true) != null && matches(info, true).getChildCount() == 4);

        // Tapping the first season match loads its events, awaited until four rows show, and makes
        // the fragment container visible.
        matches(info, true).getChildAt(0).performClick();
        await("the match's events", () -> {
            RecyclerView events = info.findViewById(R.id.match_info_rv);
            return events != null && events.getChildCount() == 4;
        });
        assertEquals(View.VISIBLE, info.findViewById(R.id.fragment_container).getVisibility());
    }
}
