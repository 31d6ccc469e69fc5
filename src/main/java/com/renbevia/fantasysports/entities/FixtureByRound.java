/*
 * Holds one round of fixtures. Jackson fills the round number, match count and per-date match
 * lists, and isGroupChecked is a flag with no @JsonProperty. The Parcelable side writes
 * roundNumber, matchCount and isGroupChecked in that order, and the private Parcel constructor
 * reads them back in the same order. fixtureMatchesByDate is not parcelled, so an instance rebuilt
 * through CREATOR has that list null.
 */
package com.renbevia.fantasysports.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FixtureByRound implements Parcelable {
    @JsonProperty("roundNumber")
    private int roundNumber;

    @JsonProperty("matchCount")
    private int matchCount;

    @JsonProperty("fixtureMatchesByDate")
    private List<FixtureMatches> fixtureMatchesByDate;

    /**
     * Starts false and is parcelled as one byte, 1 for true and 0 for false.
     */
    private boolean isGroupChecked = false;

    public FixtureByRound() {
    }

    /**
     * Must read int, int, byte in the same order writeToParcel writes them; any nonzero byte reads
     * as true.
     */
    private FixtureByRound(Parcel in) {
        roundNumber = in.readInt();
        matchCount = in.readInt();
        isGroupChecked = in.readByte() != 0;
    }

    public boolean isGroupChecked() {
        return isGroupChecked;
    }

    public void setGroupChecked(boolean groupChecked) {
        isGroupChecked = groupChecked;
    }

    public void setRoundNumber(int roundNumber) {
        this.roundNumber = roundNumber;
    }

    public int getRoundNumber() {
        return roundNumber;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public void setFixtureMatchesByDate(List<FixtureMatches> fixtureMatchesByDate) {
        this.fixtureMatchesByDate = fixtureMatchesByDate;
    }


    /**
     * Returns fixtureMatchesByDate under a name unlike its setter; null when the JSON omits the
     * key or after a parcel round trip.
     */
    public List<FixtureMatches> getMatchesGroups() {
        return fixtureMatchesByDate;
    }

    @Override
    public String toString() {
        return
                "FixtureByRound{" +
                        "roundNumber = '" + roundNumber + '\'' +
                        ",matchCount = '" + matchCount + '\'' +
                        ",fixtureMatchesByDate = '" + fixtureMatchesByDate + '\'' +
                        "}";
    }

    @Override
    public int describeContents() {
        // Returns no content flags, since only ints and a byte are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field here needs a matching read at the same position in the Parcel
        // constructor, or later values shift.
        dest.writeInt(roundNumber);
        dest.writeInt(matchCount);
        dest.writeByte((byte) (isGroupChecked ? 1 : 0));
    }

    /**
     * Used by Android to rebuild instances and arrays from a Parcel; newArray gives an array of
     * nulls of the given size.
     */
    public static final Creator<FixtureByRound> CREATOR = new Creator<FixtureByRound>() {
        @Override
        public FixtureByRound createFromParcel(Parcel in) {
            return new FixtureByRound(in);
        }

        @Override
        public FixtureByRound[] newArray(int size) {
            return new FixtureByRound[size];
        }
    };
}
