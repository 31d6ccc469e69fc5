/*
 * Drives the player picker for the first pitch slot of a soccer contest. Adding a player takes
 * their price from the remaining salary and removing them gives it back. Once a position is filled
 * the pager moves to the next one, and the picked players go back to the pitch slot and the bench.
 * The second test checks that the add button greys out, and a tap on it changes nothing, once the
 * slots, the team limit or the salary cap forbid the player. The helpers here are also used by
 * other test classes.
 */
package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.toggle;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.back;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.openPitch;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.pitch;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.row;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.slotText;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.started;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.tapSlot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.fantasysports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelectPlayerActivityTest {

    /** A user of its own: a lineup that another test left on the pitch is not kept for it. */
    static ActivityController<SelectPlayerActivity> openPicker(int slot) throws Exception {
        // Opens the Daily Soccer Cup pitch and taps the given slot, then returns the picker that
        // tap started from the shared pitch controller.
        CreateLineupActivity a = openPitch(PersonalDetailsActivityTest.newUser(), "Demo1234", "Daily Soccer Cup", null);
        tapSlot(a, slot);
        return started(pitch, SelectPlayerActivity.class);
    }

    /**
     * The remaining salary as shown, including its trailing dollar sign.
     */
    static String remaining(Activity picker) {
        return ((TextView) picker.findViewById(R.id.remaining_salary_txt)).getText().toString();
    }

    /** The toolbar's back arrow. */
    static void navigateUp(Activity activity, int toolbarId) {
        // The back arrow is found as an ImageButton child of the toolbar, and each such child is
        // clicked.
        Toolbar toolbar = activity.findViewById(toolbarId);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    /** The + of the player's row: a player who can't be added has it greyed out (no tint paints over it), and a tap adds nothing. */
    static void assertCantAdd(SelectPlayerActivity picker, String name) {
        // The salary is read before and after the tap, so an add that went through despite the
        // greyed button would show as a change.
        String before = remaining(picker);
        View plus = row(picker, name).findViewById(R.id.is_player_selected);
        assertFalse(name, plus.isClickable());
        assertNull(name, ViewCompat.getBackgroundTintList(plus));
        plus.performClick();
        assertEquals(before, remaining(picker));
    }

    @Test
    public void pickerAddsAndRemovesPlayersAndHandsThemToThePitch() throws Exception {
        ActivityController<SelectPlayerActivity> controller = openPicker(0);
        SelectPlayerActivity picker = controller.get();
        ViewPager pages = picker.findViewById(R.id.main_vp);
        assertEquals("GK", pages.getAdapter().getPageTitle(pages.getCurrentItem()));
        // The budget starts at 90000. Tom Adams costs 5200, which leaves 84800 after adding him,
        // and removing him restores it.
        assertEquals("90000$", remaining(picker));

        toggle(picker, "Tom Adams");
        assertEquals("84800$", remaining(picker));
        assertTrue(row(picker, "Tom Adams").findViewById(R.id.is_player_selected).isClickable());
        toggle(picker, "Tom Adams");
        assertEquals("90000$", remaining(picker));

        // Tom Adams plus Al Nash gives 90000 - 5200 - 5000 = 79800, and the pager has moved on to
        // DF.
        toggle(picker, "Tom Adams", "Al Nash");
        assertEquals("79800$", remaining(picker));
        assertEquals("DF", pages.getAdapter().getPageTitle(pages.getCurrentItem()));
        navigateUp(picker, R.id.main_toolbar);
        back(pitch, controller);

        // Tom Adams fills slot 0 on the pitch, and Al Nash is the first row of the bench list.
        assertEquals("T. Adams", slotText(pitch.get(), 0));
        RecyclerView bench = pitch.get().findViewById(R.id.sub_player_rv);
        assertEquals("A. Nash", ((TextView) bench.getChildAt(0).findViewById(R.id.comp_player_name)).getText().toString());
    }

    @Test
    public void addIsGreyedOutPastTheSlotsTheTeamLimitAndTheSalaryCap() throws Exception {
        SelectPlayerActivity picker = openPicker(0).get();

        // Two keepers take the places open to that position, so a third, Al Nash, is refused.
        toggle(picker, "Tom Adams", "Ian Brook");
        assertCantAdd(picker, "Al Nash");

        // These six picks reach the team limit, so Ben Dale cannot be added.
        toggle(picker, "Dan Kerr", "Olly Lane", "Leo Grant", "Ray Hale", "Kai Irwin", "Sam Cole");
        assertCantAdd(picker, "Ben Dale");

        toggle(picker, "Nat York", "Jay Todd", "Ken Upton", "Eli Park", "Gus Quinn");
        // Five more picks leave 3100, too little for Hal Reed.
        assertEquals("3100$", remaining(picker));
        assertCantAdd(picker, "Hal Reed");
    }
}
