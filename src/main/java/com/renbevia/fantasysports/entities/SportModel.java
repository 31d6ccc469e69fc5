/*
 * Describes one sport's settings as deserialized by Jackson: flags, a substitution rate, a nested
 * Sport object and a priority. Its natural ordering is by priority, so sorting a list of
 * SportModel objects, for example with Collections.sort, places lower priority values first. The
 * priority has a public setter but a private getter, so outside code can set it yet only sees it
 * through compareTo and toString.
 */
package com.renbevia.fantasysports.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SportModel implements Comparable<SportModel> {

    @JsonProperty("sportId")
    private int sportId;
    @JsonProperty("matchMemberViewFormat")
    private boolean matchMemberViewFormat;
    @JsonProperty("isEnabled")
    private boolean isEnabled;
    @JsonProperty("hasCaptain")
    private boolean hasCaptain;
    @JsonProperty("priority")
    private int priority;
    @JsonProperty("substitutionRate")
    private double substitutionRate;
    @JsonProperty("hasGames")
    private boolean hasGames;
    @JsonProperty("sport")
    private Sport sport;

    public void setSportId(int sportId) {
        this.sportId = sportId;
    }

    public int getSportId() {
        return sportId;
    }

    public void setMatchMemberViewFormat(boolean matchMemberViewFormat) {
        this.matchMemberViewFormat = matchMemberViewFormat;
    }

    public boolean isMatchMemberViewFormat() {
        return matchMemberViewFormat;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean isIsEnabled() {
        return isEnabled;
    }

    public void setHasCaptain(boolean hasCaptain) {
        this.hasCaptain = hasCaptain;
    }

    public boolean isHasCaptain() {
        return hasCaptain;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    private int getPriority() {
        return priority;
    }

    public void setSubstitutionRate(double substitutionRate) {
        this.substitutionRate = substitutionRate;
    }

    public double getSubstitutionRate() {
        return substitutionRate;
    }

    public void setHasGames(boolean hasGames) {
        this.hasGames = hasGames;
    }

    public boolean isHasGames() {
        return hasGames;
    }

    public void setSport(Sport sport) {
        this.sport = sport;
    }

    public Sport getSport() {
        return sport;
    }

    /**
     * Quotes each value and prints the nested Sport through its own toString, or as null when it
     * is absent.
     */
    @Override
    public String toString() {
        return
                "SportModel{" +
                        "sportId = '" + sportId + '\'' +
                        ",matchMemberViewFormat = '" + matchMemberViewFormat + '\'' +
                        ",isEnabled = '" + isEnabled + '\'' +
                        ",hasCaptain = '" + hasCaptain + '\'' +
                        ",priority = '" + priority + '\'' +
                        ",substitutionRate = '" + substitutionRate + '\'' +
                        ",hasGames = '" + hasGames + '\'' +
                        ",sport = '" + sport + '\'' +
                        "}";
    }

    @Override
    public int compareTo(SportModel sportTop) {
        // Returns the difference of the two priorities: this at 2 and the other at 5 gives -3, so
        // this sorts first; equal priorities give 0, so a stable sort keeps their input order.
        return getPriority() - sportTop.getPriority();
    }
}
