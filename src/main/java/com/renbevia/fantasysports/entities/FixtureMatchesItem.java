/*
 * Carries one match between two places: Jackson fills the fields from the server's JSON through
 * the public no-argument constructor, and Android's Parcel moves a match between components
 * through writeToParcel and CREATOR. A Parcel is read by position, not by name. So writeToParcel
 * and the private Parcel constructor must list the same fields in the same order with the same
 * types. The client-side checked flag travels with the match, so a selection survives being passed
 * along.
 */
package com.renbevia.fantasysports.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.renbevia.fantasysports.entities.model.Item;

/**
 * One match: an element of FixtureMatches.matches, and of the player fixtures list (which adds
 * totalPoint). A result of -1, also when the key is absent, means the match has no score yet and
 * is shown as "-". checked is client-side state: the match's checkbox when a contest is created.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FixtureMatchesItem implements Item, Parcelable {

    @JsonProperty("matchId")
    private int matchId;

    @JsonProperty("homeTeamName")
    private String homeTeamName;

    @JsonProperty("awayTeamName")
    private String awayTeamName;

    @JsonProperty("homeTeamAbbreviation")
    private String homeTeamAbbreviation;

    @JsonProperty("awayTeamAbbreviation")
    private String awayTeamAbbreviation;

    @JsonProperty("homeTeamResult")
    private int homeTeamResult = -1;

    @JsonProperty("awayTeamResult")
    private int awayTeamResult = -1;

    @JsonProperty("matchDate")
    private String matchDate;

    @JsonProperty("totalPoint")
    private double totalPoint;

    private boolean checked;

    /**
     * Jackson needs this constructor to create the object before it sets the fields, because the
     * only other constructor is private and takes a Parcel.
     */
    public FixtureMatchesItem() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private FixtureMatchesItem(Parcel in) {
        matchId = in.readInt();
        homeTeamName = in.readString();
        awayTeamName = in.readString();
        homeTeamAbbreviation = in.readString();
        awayTeamAbbreviation = in.readString();
        homeTeamResult = in.readInt();
        awayTeamResult = in.readInt();
        matchDate = in.readString();
        totalPoint = in.readDouble();
        // checked travels as one byte: 1 for true, 0 for false, and any nonzero byte reads back as
        // true.
        checked = in.readByte() != 0;
    }

    /**
     * Android looks for a public static field with exactly this name to rebuild instances, so
     * renaming or removing it makes unparcelling fail.
     */
    public static final Creator<FixtureMatchesItem> CREATOR = new Creator<FixtureMatchesItem>() {
        @Override
        public FixtureMatchesItem createFromParcel(Parcel in) {
            return new FixtureMatchesItem(in);
        }

        @Override
        public FixtureMatchesItem[] newArray(int size) {
            // Gives an array of nulls, which Android fills while it reads a parcelled array of
            // matches.
            return new FixtureMatchesItem[size];
        }
    };

    public int getMatchId() {
        return matchId;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public String getHomeTeamAbbreviation() {
        return homeTeamAbbreviation;
    }

    public String getAwayTeamAbbreviation() {
        return awayTeamAbbreviation;
    }

    public int getHomeTeamResult() {
        return homeTeamResult;
    }

    public int getAwayTeamResult() {
        return awayTeamResult;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public double getTotalPoint() {
        return totalPoint;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isGroup() {
        // Tells the fixture lists that this is a child row under its date group, whose
        // FixtureMatches returns true here.
        return false;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no contents flag is set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order of the Parcel constructor. A field added on one side
        // must be added at the same place on the other, or every later value is read shifted.
        dest.writeInt(matchId);
        dest.writeString(homeTeamName);
        dest.writeString(awayTeamName);
        dest.writeString(homeTeamAbbreviation);
        dest.writeString(awayTeamAbbreviation);
        dest.writeInt(homeTeamResult);
        dest.writeInt(awayTeamResult);
        dest.writeString(matchDate);
        dest.writeDouble(totalPoint);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
