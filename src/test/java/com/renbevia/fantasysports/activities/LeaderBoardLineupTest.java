package com.renbevia.fantasysports.activities;

import static com.renbevia.fantasysports.LooperIdler.await;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.openPitch;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.slotText;
import static com.renbevia.fantasysports.activities.CreateLineupActivityTest.state;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.games.classic.CreateSoccerTeamFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;

/** J20: another entrant's lineup, opened from the leaderboard of a finished contest, read-only. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LeaderBoardLineupTest {

    @Test
    public void anotherEntrantsLineupOpensReadOnly() throws Exception {
        CreateLineupActivity own = openPitch("demo", "Demo1234", 5, null);
        State.Lineup other = state().lineups(state().contests.get(5), null).stream().filter(l -> l.user != 1001).findFirst().get();
        // what a tap on the entrant's row in the leaderboard sends
        Intent intent = new Intent(own, CreateLineupActivity.class);
        intent.putExtra(CreateSoccerTeamFragment.IS_FROM_LEADER_BOARD, true);
        intent.putExtra(CreateLineupActivity.IS_FROM_CONTESTS_LIST, true);
        intent.putExtra(CreateSoccerTeamFragment.LINEUP_ID, other.id);
        intent.putExtra("contest_id", 5);
        CreateLineupActivity a = Robolectric.buildActivity(CreateLineupActivity.class, intent).setup().get();
        await("the lineup", () -> other.name.equals(((TextView) a.findViewById(R.id.team_name_txt)).getText().toString()));
        await("its players", () -> !slotText(a, 0).equals("GK"));
        assertEquals(View.GONE, a.findViewById(R.id.apply_button).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.edit_button).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.team_name_value).getVisibility());
    }
}
