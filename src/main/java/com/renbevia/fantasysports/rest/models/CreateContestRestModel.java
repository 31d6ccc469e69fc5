/*
 * Carries the body of a contest creation request: name, game style, join limits, competition and
 * contest type ids, match ids, and two nested parts, a PrizeFundModel and a ContestEntryAccess.
 * Callers fill it through setters and a JSON library writes it, with Gson taking each field's
 * @SerializedName and placing the nested objects under prizeFund and contestEntryAccess. Jackson
 * skips unknown properties when reading one. toString lists every field for logs and nests the
 * toString output of both parts.
 */
package com.renbevia.fantasysports.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Class represents model of data which used to create contest
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateContestRestModel {
    @SerializedName("name")
    private String name;
    @SerializedName("gameStyle")
    private int gameStyle;
    /**
     * maxJoinCount and minJoinCount start at 0 like every int field here, so a request built
     * without their setters carries zeros for both limits.
     */
    @SerializedName("maxJoinCount")
    private int maxJoinCount;
    @SerializedName("minJoinCount")
    private int minJoinCount;
    @SerializedName("competitionId")
    private int competitionId;
    @SerializedName("contestTypeId")
    private int contestTypeId;
    /**
     * Only a setter exists, so callers can send this value but can't read it back through an
     * accessor; Gson still writes it because it reads fields directly.
     */
    @SerializedName("partnerCreatedContestType")
    private int partnerCreatedContestType;
    /**
     * Null until setMatchIds runs; the list is stored as passed, so later changes to the caller's
     * list also show up in this model.
     */
    @SerializedName("matchIds")
    private ArrayList<Integer> matchIds;
    @SerializedName("prizeFund")
    private PrizeFundModel prizeFund;
    @SerializedName("contestEntryAccess")
    private ContestEntryAccess contestEntryAccess;

    public void setPartnerCreatedContestType(int partnerCreatedContestType) {
        this.partnerCreatedContestType = partnerCreatedContestType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGameStyle() {
        return gameStyle;
    }

    public void setGameStyle(int gameStyle) {
        this.gameStyle = gameStyle;
    }

    public int getMaxJoinCount() {
        return maxJoinCount;
    }

    public void setMaxJoinCount(int maxJoinCount) {
        this.maxJoinCount = maxJoinCount;
    }

    public int getMinJoinCount() {
        return minJoinCount;
    }

    public void setMinJoinCount(int minJoinCount) {
        this.minJoinCount = minJoinCount;
    }

    public int getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
    }

    public int getContestTypeId() {
        return contestTypeId;
    }

    public void setContestTypeId(int contestTypeId) {
        this.contestTypeId = contestTypeId;
    }

    public ArrayList<Integer> getMatchIds() {
        return matchIds;
    }

    public void setMatchIds(ArrayList<Integer> matchIds) {
        this.matchIds = matchIds;
    }

    public PrizeFundModel getPrizeFund() {
        return prizeFund;
    }

    public void setPrizeFund(PrizeFundModel prizeFund) {
        this.prizeFund = prizeFund;
    }

    public ContestEntryAccess getContestEntryAccess() {
        return contestEntryAccess;
    }

    public void setContestEntryAccess(ContestEntryAccess contestEntryAccess) {
        this.contestEntryAccess = contestEntryAccess;
    }

    @Override
    public String toString() {
        return "CreateContestRestModel{" +
                "name:'" + name + '\'' +
                ", gameStyle:" + gameStyle +
                ", maxJoinCount:" + maxJoinCount +
                ", minJoinCount:" + minJoinCount +
                ", competitionId:" + competitionId +
                ", contestTypeId:" + contestTypeId +
                ", partnerCreatedContestType:" + partnerCreatedContestType +
                ", matchIds:" + matchIds +
                ", prizeFund:" + prizeFund +
                ", contestEntryAccess:" + contestEntryAccess +
                '}';
    }
}
