/*
 * Jackson-mapped model for creating a contest, holding match ids, entry access, join counts,
 * competition id, prize fund, contest type, name and game style. Each field binds to the JSON key
 * named in its @JsonProperty, and unknown keys are ignored on reading. Fields with initializers
 * keep their defaults when the JSON leaves the key out, while the rest stay null or 0. Plain
 * getters and setters expose each field, and toString prints them all.
 */
package com.renbevia.fantasysports.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateContestModel {

    /**
     * Null until the JSON or setMatchIds supplies a list.
     */
    @JsonProperty("matchIds")
    private List<Integer> matchIds;

    /**
     * Starts as a new instance, so the getter only returns null if the JSON or the setter supplies
     * null explicitly.
     */
    @JsonProperty("contestEntryAccess")
    private ContestEntryAccess contestEntryAccess = new ContestEntryAccess();

    /**
     * Starts at 0 like maxJoinCount; nothing here checks that min does not exceed max.
     */
    @JsonProperty("minJoinCount")
    private int minJoinCount;

    /**
     * Defaults to 9 when the JSON omits competitionId or the object is built in code without
     * calling the setter.
     */
    @JsonProperty("competitionId")
    private int competitionId = 9;

    @JsonProperty("prizeFund")
    private PrizeFund prizeFund = new PrizeFund();

    /**
     * Defaults to 1 under the same rule as competitionId.
     */
    @JsonProperty("contestTypeId")
    private int contestTypeId = 1;

    @JsonProperty("name")
    private String name;

    @JsonProperty("maxJoinCount")
    private int maxJoinCount;

    @JsonProperty("gameStyle")
    private int gameStyle;


    public void setMatchIds(List<Integer> matchIds) {
        this.matchIds = matchIds;
    }

    public List<Integer> getMatchIds() {
        return matchIds;
    }

    public void setContestEntryAccess(ContestEntryAccess contestEntryAccess) {
        this.contestEntryAccess = contestEntryAccess;
    }

    public ContestEntryAccess getContestEntryAccess() {
        return contestEntryAccess;
    }

    public void setMinJoinCount(int minJoinCount) {
        this.minJoinCount = minJoinCount;
    }

    public int getMinJoinCount() {
        return minJoinCount;
    }

    public void setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
    }

    public int getCompetitionId() {
        return competitionId;
    }

    public void setPrizeFund(PrizeFund prizeFund) {
        this.prizeFund = prizeFund;
    }

    public PrizeFund getPrizeFund() {
        return prizeFund;
    }

    public void setContestTypeId(int contestTypeId) {
        this.contestTypeId = contestTypeId;
    }

    public int getContestTypeId() {
        return contestTypeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMaxJoinCount(int maxJoinCount) {
        this.maxJoinCount = maxJoinCount;
    }

    public int getMaxJoinCount() {
        return maxJoinCount;
    }

    public void setGameStyle(int gameStyle) {
        this.gameStyle = gameStyle;
    }

    public int getGameStyle() {
        return gameStyle;
    }

    /**
     * The label reads CreateContestRestModel rather than the class name, and the nested prizeFund
     * and contestEntryAccess print through their own toString.
     */
    @Override
    public String toString() {
        return
                "CreateContestRestModel : {" +
                        "matchIds = '" + matchIds + '\'' +
                        ",contestEntryAccess = '" + contestEntryAccess + '\'' +
                        ",minJoinCount = '" + minJoinCount + '\'' +
                        ",competitionId = '" + competitionId + '\'' +
                        ",prizeFund = '" + prizeFund + '\'' +
                        ",contestTypeId = '" + contestTypeId + '\'' +
                        ",name = '" + name + '\'' +
                        ",maxJoinCount = '" + maxJoinCount + '\'' +
                        ",gameStyle = '" + gameStyle + '\'' +
                        "}";
    }
}
