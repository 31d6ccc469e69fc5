/*
 * Jackson-mapped fixture data for one competition or contest: a round count, the current round, an
 * id and name, and a list of FixtureByRound entries. Unknown JSON keys are ignored. Absent ints
 * stay 0, and an absent name or list stays null. Plain getters and setters expose each field, and
 * toString prints the nested rounds through their own toString.
 */
package com.renbevia.fantasysports.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FixtureModel {

    @JsonProperty("roundCount")
    private int roundCount;

    /**
     * No check ties this to roundCount or to the size of fixtureByRoundOrDates.
     */
    @JsonProperty("currentRound")
    private int currentRound;

    /**
     * One int holds either kind of id, and no field here records which kind it is.
     */
    @JsonProperty("competitionOrContestId")
    private int competitionOrContestId;

    @JsonProperty("competitionName")
    private String competitionName;

    /**
     * Each element is parsed as a FixtureByRound, which also ignores unknown keys; null until set
     * or read.
     */
    @JsonProperty("fixtureByRoundOrDates")
    private List<FixtureByRound> fixtureByRoundOrDates;

    public void setRoundCount(int roundCount) {
        this.roundCount = roundCount;
    }

    public int getRoundCount() {
        return roundCount;
    }

    public void setCurrentRound(int currentRound) {
        this.currentRound = currentRound;
    }

    public int getCurrentRound() {
        return currentRound;
    }

    public void setCompetitionOrContestId(int competitionOrContestId) {
        this.competitionOrContestId = competitionOrContestId;
    }

    public int getCompetitionOrContestId() {
        return competitionOrContestId;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public void setFixtureByRoundOrDates(List<FixtureByRound> fixtureByRoundOrDates) {
        this.fixtureByRoundOrDates = fixtureByRoundOrDates;
    }

    public List<FixtureByRound> getFixtureByRoundOrDates() {
        return fixtureByRoundOrDates;
    }

    /**
     * Prints the list elements through FixtureByRound.toString, which includes their match groups.
     */
    @Override
    public String toString() {
        return
                "FixtureModel{" +
                        "roundCount = '" + roundCount + '\'' +
                        ",currentRound = '" + currentRound + '\'' +
                        ",competitionOrContestId = '" + competitionOrContestId + '\'' +
                        ",competitionName = '" + competitionName + '\'' +
                        ",fixtureByRoundOrDates = '" + fixtureByRoundOrDates + '\'' +
                        "}";
    }
}
