/*
 * Plays one lineup of the heroes style end to end. It opens the pitch as a new user, taps the
 * middle slot, picks three players in two batches, returns, checks where each name landed, names
 * the team and applies. The saved lineup is then read from the stub server's state, so the check
 * covers what was sent and not only what the screen shows.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.apply;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.back;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.ids;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.openPitch;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.pitch;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.slotText;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.started;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.state;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.tapSlot;
import static com.renbevia.fantasysports.activities.CreateSportTeamFragmentTest.pickShown;
import static com.renbevia.fantasysports.activities.WelcomeViewActivityTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.renbevia.fantasysports.R;
import com.rey.material.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.State;

/** Fantasy heroes: three players of any position. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FantasyHeroesFieldFragmentTest {

    /** The style has no salaries: three of the dearest players make a lineup as well. */
    @Test
    public void thePickerListsEveryPositionClosesAtThreePlayersAndTheLineupIsSaved() throws Exception {
        String user = CreateSportTeamFragmentTest.newUser();
        openPitch(user, "Demo1234", "Soccer Heroes", null);
        tapSlot(pitch.get(), 1);
        ActivityController<SelectPlayerActivity> picker = started(pitch, SelectPlayerActivity.class);
        // Even though slot 1 was tapped, the picker must open on its first page, page 0.
        assertEquals(0, ((ViewPager) picker.get().findViewById(R.id.main_vp)).getCurrentItem());
        pickShown(picker.get(), "Dan Kerr", "Nat York");
        pickShown(picker.get(), "Olly Lane");
        // Three picks fill the style, so the picker must already be finishing after the third
        // pick, with no further step.
        assertTrue(picker.get().isFinishing());
        back(pitch, picker);
        // The slot texts are read only after back has returned from the picker to the pitch.
        assertEquals("D. Kerr", slotText(pitch.get(), 1)); // the tapped slot first, then the empty ones in order
        assertEquals("N. York", slotText(pitch.get(), 0));
        assertEquals("O. Lane", slotText(pitch.get(), 2));

        ((EditText) pitch.get().findViewById(R.id.team_name_value)).setText("Three Heroes");
        apply(pitch.get());
        // The info dialog must carry the success text before the server state is read.
        assertEquals(pitch.get().getString(R.string.create_lineup_success), dialogText(R.id.info_msg));
        // The saved lineup is looked up for the contest at index 14 and the new user's id. Its
        // member ids must come back in exactly this order, since ids returns a list and equality
        // on lists depends on order.
        State.Lineup saved = state().lineups(state().contests.get(14), CreateSportTeamFragmentTest.id(user)).get(0);
        assertEquals(List.of(1211, 1111, 1112), ids(saved.members));
    }
}
