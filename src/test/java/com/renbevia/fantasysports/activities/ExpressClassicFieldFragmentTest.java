/*
 * Drives the lineup pitch for the express classic style through helpers shared with the lineup and
 * team tests. One test fills and saves a whole lineup; the other opens the pitch as a new user,
 * taps the first slot and checks which rows the player picker still accepts after three picks.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.openPitch;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.pitch;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.started;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.tapSlot;
import static com.renbevia.fantasysports.activities.CreateSportTeamFragmentTest.fillAndSave;
import static com.renbevia.fantasysports.activities.CreateSportTeamFragmentTest.pickShown;
import static com.renbevia.fantasysports.activities.CreateSportTeamFragmentTest.shownRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renbevia.fantasysports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Express classic: 5 slots, players of distinct positions (soccer has 4, so one may repeat once). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExpressClassicFieldFragmentTest {

    @Test
    public void lineupIsSaved() throws Exception {
        // The helper fills and saves a lineup for the arguments given and returns what was saved.
        // Five members means every slot of the style got a player.
        assertEquals(5, fillAndSave(11, "Quick Five").members.size());
    }

    @Test
    public void aPositionTakesNoThirdPlayerNorASecondRepeat() throws Exception {
        openPitch(CreateSportTeamFragmentTest.newUser(), "Demo1234", "Express Soccer", null);
        tapSlot(pitch.get(), 0);
        ActivityController<SelectPlayerActivity> picker = started(pitch, SelectPlayerActivity.class);
        // These three picks come first, so the position rule is already in play when the next rows
        // are checked.
        pickShown(picker.get(), "Tom Adams", "Ian Brook", "Sam Cole");
        // A row whose selection toggle is not clickable is one the picker refuses. After the three
        // picks, Al Nash and Ben Dale must be refused while Leo Grant stays open.
        assertFalse(shownRow(picker.get(), "Al Nash").findViewById(R.id.is_player_selected).isClickable());
        assertFalse(shownRow(picker.get(), "Ben Dale").findViewById(R.id.is_player_selected).isClickable());
        assertTrue(shownRow(picker.get(), "Leo Grant").findViewById(R.id.is_player_selected).isClickable());
    }
}
