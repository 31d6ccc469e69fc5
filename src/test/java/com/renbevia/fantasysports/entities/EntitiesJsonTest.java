/*
 * Binds JSON in the server's reply shape to entity classes with a plain Jackson ObjectMapper, and
 * round-trips some entities through an Android Parcel, so it runs under Robolectric with a bare
 * Application. It checks that fixtures nest as rounds, date groups and matches, that missing
 * scores default to -1, and that an unknown field does not stop binding. It also checks that
 * filter entities start checked and that the payment library's built-in buddy transfer method has
 * the expected shape.
 */
package com.renbevia.fantasysports.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renbevia.fantasysports.entities.createdContest.PrizeTypes;
import com.renbevia.payment.entities.PaymentMethod;
import com.renbevia.payment.utils.JsonParserPayment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The replies of the stand-in server's documented shape, bound with a default ObjectMapper as
 * ResponseParser does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntitiesJsonTest {
    /**
     * A default mapper fails on unknown properties, so the extra field in the fixture JSON binds
     * only because the entity classes allow unknown fields.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void fixturesBindAsDateGroupsAndAMatchSurvivesTheParcel() throws Exception {
        FixtureModel model = mapper.readValue("{\"roundCount\":1,\"fixtureByRoundOrDates\":[{\"roundNumber\":1,"
                + "\"fixtureMatchesByDate\":[{\"matchDate\":\"2030-01-01T00:00:00\",\"extra\":1,\"matches\":["
                + "{\"matchId\":7,\"homeTeamName\":\"Reds\",\"awayTeamName\":\"Blues\",\"homeTeamResult\":2,"
                + "\"awayTeamResult\":0,\"matchDate\":\"2030-01-01T18:00:00\"},"
                + "{\"matchId\":8,\"homeTeamAbbreviation\":\"GRN\",\"totalPoint\":4.5}]}]}]}", FixtureModel.class);
        // The JSON key fixtureMatchesByDate is read back through getMatchesGroups, so the binding
        // maps that key to a differently named accessor.
        FixtureMatches group = model.getFixtureByRoundOrDates().get(0).getMatchesGroups().get(0);
        assertTrue(group.isGroup());
        assertEquals("2030-01-01T00:00:00", group.getMatchDate());
        FixtureMatchesItem played = group.getMatches().get(0);
        FixtureMatchesItem upcoming = group.getMatches().get(1);
        assertFalse(played.isGroup());
        assertEquals(2, played.getHomeTeamResult());
        assertEquals(0, played.getAwayTeamResult());
        // A match without a score shows "-".
        assertEquals(-1, upcoming.getHomeTeamResult());
        assertEquals(-1, upcoming.getAwayTeamResult());

        // The checked flag is not in the JSON; setting it before parceling shows that it is
        // written to the parcel too.
        upcoming.setChecked(true);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(upcoming, 0);
        // Reading must start from position 0, since writing leaves the position at the end of the
        // data.
        parcel.setDataPosition(0);
        FixtureMatchesItem copy = parcel.readParcelable(FixtureMatchesItem.class.getClassLoader());
        assertEquals(8, copy.getMatchId());
        assertEquals("GRN", copy.getHomeTeamAbbreviation());
        // Fields missing from the JSON come back as null and -1, so the parcel keeps unset values
        // apart from empty or zero ones.
        assertNull(copy.getAwayTeamName());
        assertEquals(-1, copy.getAwayTeamResult());
        assertEquals(4.5, copy.getTotalPoint(), 0);
        assertTrue(copy.isChecked());
    }

    @Test
    public void anEmptySlotKeepsItsPositionThroughTheParcel() {
        LineupPlayer slot = new LineupPlayer(LineupPlayer.PositionTypes.DF);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(slot, 0);
        parcel.setDataPosition(0);
        LineupPlayer copy = parcel.readParcelable(LineupPlayer.class.getClassLoader());
        assertEquals(LineupPlayer.PositionTypes.DF, copy.getCurrentType());
        // An empty slot carries only its position type, and that is enough for the copy to equal
        // the original.
        assertEquals(slot, copy);
    }

    @Test
    public void filterListsStartAllChecked() throws Exception {
        // The empty season object must bind without failing.
        List<Competition> leagues = mapper.readValue("[{\"id\":9,\"name\":\"League\",\"sportId\":1,\"hasGames\":true,"
                + "\"season\":{}}]", new TypeReference<List<Competition>>() {
        });
        List<PrizeTypes> prizeTypes = mapper.readValue("[{\"id\":10,\"name\":\"Winner takes all\"}]",
                new TypeReference<List<PrizeTypes>>() {
                });
        assertEquals(9, leagues.get(0).getId());
        assertTrue(leagues.get(0).isHasGames());
        // isChecked is true although the JSON has no such field, so both filter types start out
        // checked.
        assertTrue(leagues.get(0).isChecked());
        assertEquals("Winner takes all", prizeTypes.get(0).getName());
        assertTrue(prizeTypes.get(0).isChecked());
    }

    @Test
    public void theBuddyTransferIsAWithdrawMethodWithTheRecipientFirst() {
        // The method is built by JsonParserPayment with only a context given. Both id accessors
        // must agree, and its single field, a text input, carries the recipient.
        PaymentMethod buddy = new JsonParserPayment(RuntimeEnvironment.getApplication()).getBuddyToBuddyData();
        assertEquals(9999, buddy.getPaymentSystem_id());
        assertEquals(9999, buddy.getPaymentSystemId());
        assertTrue(buddy.isHasAmount());
        assertEquals(1, buddy.getFields().size());
        assertEquals("text", buddy.getFields().get(0).getType());
        assertEquals("to_user", buddy.getFields().get(0).getKey());
    }
}
