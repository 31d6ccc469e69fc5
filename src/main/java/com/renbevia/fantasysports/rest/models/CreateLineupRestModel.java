/*
 * Carries the body of a lineup creation request: the chosen players as a PlayersPartModel, the
 * scheme, competition, contest and game style ids, a lineup name, and the ContestEntryAccess used
 * to join the contest. Gson writes each field under its @SerializedName, and Jackson ignores
 * unknown properties when reading.
 */
package com.renbevia.fantasysports.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

/**
 * Class represents model of data which used to create lineup
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateLineupRestModel {
    @SerializedName("players")
    private PlayersPartModel players;
    @SerializedName("schemeId")
    private int schemeId;
    /**
     * Starts at -1 rather than 0, so a request whose id was never set carries -1. The JSON key is
     * lineUpId with a capital U, unlike lineupName.
     */
    @SerializedName("lineUpId")
    private int lineUpId = -1;
    @SerializedName("competitionId")
    private int competitionId;
    @SerializedName("contestId")
    private int contestId;
    @SerializedName("gameStyle")
    private int gameStyle;
    /**
     * Starts empty instead of null, so the name is written as a string unless a caller sets null.
     */
    @SerializedName("lineupName")
    private String lineupName = "";
    @SerializedName("contestEntryAccess")
    private ContestEntryAccess contestEntryAccess;

    public int getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
    }

    public int getLineUpId() {
        return lineUpId;
    }

    public void setLineUpId(int lineUpId) {
        this.lineUpId = lineUpId;
    }

    public String getLineupName() {
        return lineupName;
    }

    public void setLineupName(String lineupName) {
        this.lineupName = lineupName;
    }

    public int getContestId() {
        return contestId;
    }

    public void setContestId(int contestId) {
        this.contestId = contestId;
    }

    public int getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(int schemeId) {
        this.schemeId = schemeId;
    }

    public ContestEntryAccess getContestEntryAccess() {
        return contestEntryAccess;
    }

    public void setContestEntryAccess(ContestEntryAccess contestEntryAccess) {
        this.contestEntryAccess = contestEntryAccess;
    }

    public PlayersPartModel getPlayers() {
        return players;
    }

    public void setPlayers(PlayersPartModel players) {
        this.players = players;
    }

    /**
     * The text covers name, contest, scheme, lineup id, entry access and players, but not
     * competitionId or gameStyle.
     */
    @Override
    public String toString() {
        return "CreateLineupRestModel : {" +
                "lineupName:'" + lineupName + '\'' +
                ", contestId:" + contestId +
                ", schemeId:" + schemeId +
                ", lineUpId:" + lineUpId +
                ", contestEntryAccess:" + contestEntryAccess +
                ", players:" + players +
                '}';
    }

    public int getGameStyle() {
        return gameStyle;
    }

    public void setGameStyle(int gameStyle) {
        this.gameStyle = gameStyle;
    }
}
