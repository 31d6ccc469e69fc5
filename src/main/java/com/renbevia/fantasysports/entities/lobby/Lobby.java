/*
 * Holds the lobby response read from JSON: a total contest count, a list of Contest objects and a
 * LobbyInfo summary.
 */
package com.renbevia.fantasysports.entities.lobby;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixes the key order used when this object is written out. It has no effect on reading.
 */
@JsonPropertyOrder({
        "contestCount",
        "contestList",
        "liveContestCount",
        "lobbyInfo",
        "upcomingContestsCount",
        "status"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class Lobby {

    @JsonProperty("contestCount")
    private int contestCount;

    @JsonProperty("lobbyInfo")
    private LobbyInfo lobbyInfo;

    // Stays null until set, because only setContestList replaces null.
    @JsonProperty("contestList")
    private List<Contest> contestList;

    @JsonProperty("liveContestCount")
    private int liveContestCount;

    @JsonProperty("upcomingContestsCount")
    private int upcomingContestsCount;

    @JsonProperty("status")
    private int status;

    public int getContestCount() {
        return contestCount;
    }

    public void setContestCount(int contestCount) {
        this.contestCount = contestCount;
    }

    public LobbyInfo getLobbyInfo() {
        return lobbyInfo;
    }

    public void setLobbyInfo(LobbyInfo lobbyInfo) {
        this.lobbyInfo = lobbyInfo;
    }

    public List<Contest> getContestList() {
        return contestList;
    }

    public void setContestList(List<Contest> contestList) {
        // A null argument becomes an empty ArrayList, so any list stored through this setter can
        // be iterated without a null check.
        this.contestList = contestList == null ? new ArrayList<>() : contestList;
    }

}
