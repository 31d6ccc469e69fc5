/*
 * Holds a settings payload read by Jackson: a list of Competition objects under the JSON key
 * "Competitions" and a list of Region objects under "Regions", written out in that order.
 */
package com.renbevia.fantasysports.entities.fantasySettings;

import com.renbevia.fantasysports.entities.Competition;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Unknown keys are skipped rather than failing the read, and either list stays null when its key
 * is absent, because both fields start as null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "Competitions",
    "Regions"
})
class Settings {

    @JsonProperty("Competitions")
    private List<Competition> competitions = null;
    @JsonProperty("Regions")
    private List<Region> regions = null;

    public List<Competition> getCompetitions() {
        return competitions;
    }

    public void setCompetitions(List<Competition> competitions) {
        this.competitions = competitions;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

}
