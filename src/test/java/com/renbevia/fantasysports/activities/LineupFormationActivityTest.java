/*
 * Checks that picking another formation on the formation screen rebuilds the positions on a new
 * user's pitch. The test opens the pitch with CreateLineupActivityTest's helpers, runs the
 * formation activity on top of it with started, and returns with back. It then reads the active
 * formation from DataController and the slot labels from the pitch.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.back;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.openPitch;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.pitch;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.slotText;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LineupFormationActivityTest {

    /**
     * The title is found through the radio button's parent, so the row's title view must sit under
     * that same parent.
     */
    static String title(RadioButton button) {
        return ((TextView) ((View) button.getParent()).findViewById(R.id.item_title)).getText().toString();
    }

    @Test
    public void newFormationRebuildsThePitch() throws Exception {
        // A fresh account from newUser keeps the seeded users unchanged. Under the first
        // formation, 4-4-2, slot 8 reads MF.
        CreateLineupActivity a = openPitch(PersonalDetailsActivityTest.newUser(), "Demo1234", "Daily Soccer Cup", null);
        assertEquals("MF", slotText(a, 8));

        a.findViewById(R.id.formation_btn).performClick();
        ActivityController<LineupFormationActivity> formations = started(pitch, LineupFormationActivity.class);
        // each row's radio button takes the formation's index as its id
        RadioButton current = formations.get().findViewById(0);
        assertEquals("4-4-2", title(current));
        assertTrue(current.isChecked());
        RadioButton second = formations.get().findViewById(1);
        assertEquals("4-3-3", title(second));
        // The choice is clicked on the formation screen, and the pitch only rebuilds after back
        // returns to it.
        second.performClick();
        back(pitch, formations);

        // The row with view id 1 carries formation id 2, so a row's index and its formation id
        // differ here.
        assertEquals(2, DataController.getInstance().getActiveFormation().getId());
        // Under 4-3-3, slot 7 stays MF while slots 8 and 10 become FW.
        assertEquals("MF", slotText(a, 7));
        assertEquals("FW", slotText(a, 8));
        assertEquals("FW", slotText(a, 10));
    }
}
