package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.activities.CreateSportTeamFragmentTest.back;
import static com.renbevia.fantasysports.activities.CreateSportTeamFragmentTest.openPitch;
import static com.renbevia.fantasysports.activities.CreateSportTeamFragmentTest.pitch;
import static com.renbevia.fantasysports.activities.CreateSportTeamFragmentTest.slotText;
import static com.renbevia.fantasysports.activities.CreateSportTeamFragmentTest.started;
import static com.renbevia.fantasysports.activities.CreateSportTeamFragmentTest.tapSlot;
import static com.renbevia.fantasysports.activities.CreateSportTeamFragmentTest.fillAndSave;
import static com.renbevia.fantasysports.activities.CreateSportTeamFragmentTest.pickShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.renbevia.fantasysports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Fantasy heroes: three players of any position. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FantasyHeroesFieldFragmentTest {

    @Test
    public void lineupIsSaved() throws Exception {
        assertEquals(3, fillAndSave(14, "Three Heroes").members.size());
    }

    @Test
    public void thePickerListsEveryPositionAndClosesAtThreePlayers() throws Exception {
        openPitch(CreateSportTeamFragmentTest.newUser(), "Demo1234", 14, null);
        tapSlot(pitch.get(), 1);
        ActivityController<SelectPlayerActivity> picker = started(pitch, SelectPlayerActivity.class);
        assertEquals(0, ((ViewPager) picker.get().findViewById(R.id.main_vp)).getCurrentItem());
        pickShown(picker.get(), "Dan Kerr", "Nat York");
        pickShown(picker.get(), "Olly Lane");
        assertTrue(picker.get().isFinishing());
        back(pitch, picker);
        assertEquals("D. Kerr", slotText(pitch.get(), 1)); // the tapped slot first, then the empty ones in order
        assertEquals("N. York", slotText(pitch.get(), 0));
        assertEquals("O. Lane", slotText(pitch.get(), 2));
    }
}
