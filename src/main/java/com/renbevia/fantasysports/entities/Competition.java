package com.renbevia.fantasysports.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.renbevia.fantasysports.entities.model.FilterItem;

/**
 * A league, as listed by the partner's competitions call and nested in contests. Only leagues
 * with hasGames can be picked when a contest is created.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Competition extends FilterItem {

    @JsonProperty("sportId")
    private int sportId;

    @JsonProperty("hasGames")
    private boolean hasGames;

    public int getSportId() {
        return sportId;
    }

    public boolean isHasGames() {
        return hasGames;
    }
}
