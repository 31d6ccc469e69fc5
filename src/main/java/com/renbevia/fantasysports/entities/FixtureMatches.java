package com.renbevia.fantasysports.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.renbevia.fantasysports.entities.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a round's "fixtureMatchesByDate": the matches played on one date. It is the group
 * row of the fixture lists, and matchDate is its key. allChecked is client-side state: the group's
 * checkbox on the create-contest match screen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FixtureMatches implements Item {

    @JsonProperty("matchDate")
    private String matchDate;

    @JsonProperty("matches")
    private List<FixtureMatchesItem> matches = new ArrayList<>();

    private boolean allChecked;

    public String getMatchDate() {
        return matchDate;
    }

    public List<FixtureMatchesItem> getMatches() {
        return matches;
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
    }

    @Override
    public boolean isGroup() {
        return true;
    }
}
