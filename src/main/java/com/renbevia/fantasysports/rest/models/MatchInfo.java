package com.renbevia.fantasysports.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One event line of a player's match statistic (playerStatistics/{player}/matchStatistic/{match}):
 * the event's name, how often it happened and the points it gave.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MatchInfo {

    @JsonProperty("name")
    private String name;

    @JsonProperty("count")
    private int count;

    @JsonProperty("point")
    private double point;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public double getPoint() {
        return point;
    }
}
