/*
 * Holds lobby-wide summary values read from JSON: the minimum and maximum entry fee, the minimum
 * and maximum entry size, the nearest contest, and a start and end date. All values pass through
 * the setters unchanged, with no checks that a minimum is below its maximum.
 */
package com.renbevia.fantasysports.entities.lobby;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Fixes the key order used when this object is written out. Reading is unaffected.
 */
@JsonPropertyOrder({
        "maxEntryFee",
        "minEntryFee",
        "mostNearContest",
        "maxEntrySize",
        "minEntrySize",
        "startDate",
        "endDate"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class LobbyInfo {

    // As a primitive float, a missing key leaves 0.0 here. A zero fee cannot be told apart from an
    // absent one.
    @JsonProperty("maxEntryFee")
    private float maxEntryFee;

    @JsonProperty("minEntryFee")
    private float minEntryFee;

    // Kept as the raw string received. No parsing or formatting happens in this class.
    @JsonProperty("mostNearContest")
    private String mostNearContest;

    // Boxed Integer, so a missing key leaves null rather than 0. Callers must check for null
    // before unboxing.
    @JsonProperty("maxEntrySize")
    private Integer maxEntrySize;


    // Like maxEntrySize, this is null when absent.
    @JsonProperty("minEntrySize")
    private Integer minEntrySize;

    // Stored as an unparsed string. Any date handling is left to callers.
    @JsonProperty("startDate")
    private String startDate;

    @JsonProperty("endDate")
    private String endDate;

    public float getMaxEntryFee() {
        return maxEntryFee;
    }

    public void setMaxEntryFee(float maxEntryFee) {
        this.maxEntryFee = maxEntryFee;
    }

    public float getMinEntryFee() {
        return minEntryFee;
    }

    public void setMinEntryFee(float minEntryFee) {
        this.minEntryFee = minEntryFee;
    }

    public String getMostNearContest() {
        return mostNearContest;
    }

    public void setMostNearContest(String mostNearContest) {
        this.mostNearContest = mostNearContest;
    }

    public Integer getMaxEntrySize() {
        return maxEntrySize;
    }

    public void setMaxEntrySize(Integer maxEntrySize) {
        this.maxEntrySize = maxEntrySize;
    }

    public Integer getMinEntrySize() {
        return minEntrySize;
    }

    public void setMinEntrySize(Integer minEntrySize) {
        this.minEntrySize = minEntrySize;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

}
