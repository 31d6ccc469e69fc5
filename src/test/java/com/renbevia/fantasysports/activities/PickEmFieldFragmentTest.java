/*
 * Saves full pick'em and express pick'em lineups through the shared fill-and-save helper and
 * checks that the stored members cover each tier once. It then drives the picker by hand to check
 * two things: choosing one player in a tier locks that tier's other rows, and it leaves the next
 * tier's rows open. The lineup checks read tier numbers back from the lineup the server stored.
 * The picker check goes from the pitch slot, through the started picker, to its shown list on two
 * pager pages.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.openPitch;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.pitch;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.shownList;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.slot;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.started;
import static com.renbevia.fantasysports.activities.CreateSportTeamFragmentTest.bound;
import static com.renbevia.fantasysports.activities.CreateSportTeamFragmentTest.fillAndSave;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.renbevia.fantasysports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.State;

/** Pick'em (7 tiers) and express pick'em (5 tiers): one player of each tier. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PickEmFieldFragmentTest {

    /**
     * Tier numbers are sorted so the comparison ignores the order in which members were stored. A
     * member with no tierNumber field makes get return null and fails the test with an exception.
     */
    static List<Integer> tiers(State.Lineup lineup) {
        return lineup.members.stream().map(m -> m.get("tierNumber").asInt()).sorted().collect(Collectors.toList());
    }

    @Test
    public void pickEmLineupIsSaved() throws Exception {
        // Seven tiers are numbered from zero, so a duplicated or skipped tier changes the sorted
        // list and fails the equality.
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6), tiers(fillAndSave(12, "Tier Seven")));
    }

    @Test
    public void expressPickEmLineupIsSaved() throws Exception {
        // The express contest has five tiers, 0 to 4, one player each.
        assertEquals(List.of(0, 1, 2, 3, 4), tiers(fillAndSave(13, "Tier Five")));
    }

    @Test
    public void aTierTakesOnePlayer() throws Exception {
        openPitch(CreateSportTeamFragmentTest.newUser(), "Demo1234", "Pick'em Hoops", null);
        slot(pitch.get(), 0).performClick();
        ActivityController<SelectPlayerActivity> picker = started(pitch, SelectPlayerActivity.class);
        RecyclerView tier0 = shownList(picker.get());
        // More than one row is needed, or the loop below would check nothing.
        assertTrue(tier0.getAdapter().getItemCount() > 1);
        bound(tier0, 0).findViewById(R.id.is_player_selected).performClick();
        // Once row 0 holds the tier's one player, every other row of this tier must stop taking
        // taps.
        for (int i = 1; i < tier0.getAdapter().getItemCount(); i++) {
            assertFalse(bound(tier0, i).findViewById(R.id.is_player_selected).isClickable());
        }
        ((ViewPager) picker.get().findViewById(R.id.main_vp)).setCurrentItem(1);
        // Page 1 is the next tier, and its first row is still clickable, which shows the lock
        // holds per tier and not across the whole picker.
        View tier1Row = bound(shownList(picker.get()), 0);
        assertTrue(tier1Row.findViewById(R.id.is_player_selected).isClickable());
    }
}
