/*
 * Holds one leaderboard row: rank, points, lineup id and name, the client name, and two flags
 * saying whether the row is the current user's and whether it may be seen. compareTo orders rows
 * by rank, so a list of them can be sorted with Collections.sort.
 */
package com.renbevia.fantasysports.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

/**
 * Class represents data model to show in leaderboard screens
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeaderBoardModel implements Comparable<LeaderBoardModel> {
    /**
     * The fields are public as well as wrapped by accessors, so code can read and write them
     * without the setters.
     */
    @SerializedName("position")
    public int position;
    @SerializedName("points")
    public int points;
    @SerializedName("lineupId")
    public int lineupId;
    @SerializedName("lineupName")
    public String lineupName;
    @SerializedName("clientName")
    public String clientName;
    @SerializedName("isMine")
    public boolean isMine;
    @SerializedName("canSee")
    public boolean canSee;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getLineupId() {
        return lineupId;
    }

    public void setLineupId(int lineupId) {
        this.lineupId = lineupId;
    }

    public String getLineupName() {
        return lineupName;
    }

    public void setLineupName(String lineupName) {
        this.lineupName = lineupName;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean isMine) {
        this.isMine = isMine;
    }

    public boolean isCanSee() {
        return canSee;
    }

    public void setCanSee(boolean canSee) {
        this.canSee = canSee;
    }

    /**
     * Orders rows by ascending position. For example, positions 1 and 3 give 1 - 3 = -2, so
     * position 1 sorts first, and equal positions give 0.
     */
    @Override
    public int compareTo(LeaderBoardModel o) {
        return this.getPosition() - o.getPosition();
    }
}
