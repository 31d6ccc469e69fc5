/*
 * Holds one contest as read from JSON, with getters and setters used by the lobby screens. Several
 * values arrive under two possible keys: contestId or id, contestStatus or status, entrySize or
 * maxJoinedCount, contestName or name, starDate or startDate. The first of each pair starts at a
 * sentinel (-1, "" or null), and its getter falls back to the second while the sentinel is still
 * in place. Index fields for duration, prize fund type and contest type are turned into display
 * strings through the matching constants lookups. Start dates are formatted for the language
 * chosen in DataController.
 */
package com.renbevia.fantasysports.entities.lobby;

import com.renbevia.fantasysports.constants.ContestDurationTypes;
import com.renbevia.fantasysports.constants.ContestTypes;
import com.renbevia.fantasysports.constants.PrizeFundTypes;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.Competition;
import com.renbevia.fantasysports.entities.createdContest.MatchesItem;
import com.renbevia.fantasysports.rest.models.ContestEntryAccess;
import com.renbevia.fantasysports.rest.models.LeaderBoardModel;
import com.renbevia.fantasysports.utils.DateUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Keys the class does not declare are skipped, so new server fields do not make deserialization
 * fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Contest {

    @JsonProperty("competitionId")
    private int competitionId;

    @JsonProperty("competitionName")
    private String competitionName;

    @JsonProperty("isFull")
    private boolean isFull;

    /**
     * -1 means no contestId was received or set, and getContestId then returns id instead.
     */
    @JsonProperty("contestId")
    private int contestId = -1;

    /**
     * Used only as the fallback for getContestId when contestId is still -1.
     */
    @JsonProperty("id")
    private int id;

    @JsonProperty("clientLineUpIdes")
    private List<Integer> clientLineUpIdes = null;

    @JsonProperty("canJoin")
    private boolean canJoin;

    @JsonProperty("canCancel")
    private boolean canCancel;

    @JsonProperty("hasPassword")
    private boolean hasPassword;

    @JsonProperty("gameStyles")
    private int gameStyles;

    @JsonProperty("status")
    private int status;

    @JsonProperty("sportName")
    private String sportName;

    /**
     * Starts as "" rather than null, and getContestName returns it when contestName is empty.
     */
    @JsonProperty("name")
    private String name = "";

    @JsonProperty("contestTypeId")
    private int contestTypeId;

    /**
     * getStartDate prefers this key whenever it is non-null, and setStartDate writes here, not to
     * startDate.
     */
    @JsonProperty("starDate")
    private String starDate;

    /**
     * Read by getStartDate only while starDate is null.
     */
    @JsonProperty("startDate")
    private String startDate;

    /**
     * -1 means unset, and getEntrySize then returns maxJoinedCount.
     */
    @JsonProperty("entrySize")
    private int entrySize = -1;

    @JsonProperty("entryFee")
    private float entryFee;

    @JsonProperty("prizeFund")
    private float prizeFund;

    @JsonProperty("isMultiEntry")
    private boolean isMultiEntry;

    @JsonProperty("userMaxTeamsCount")
    private int userMaxTeamsCount;

    @JsonProperty("entries")
    private int entries;

    @JsonProperty("sportId")
    private int sportId;

    @JsonProperty("prizeFundType")
    private int prizeFundType;

    @JsonProperty("ContestDuration")
    private int contestDuration;

    /**
     * -1 means unset, and getContestStatus then returns status.
     */
    @JsonProperty("contestStatus")
    private int contestStatus = -1;

    /**
     * getContestName calls isEmpty on this value, so it must stay non-null; setting it to null
     * makes that getter throw a NullPointerException.
     */
    @JsonProperty("contestName")
    private String contestName = "";

    @JsonProperty("isGaranteed")
    private boolean isGaranteed;

    @JsonProperty("isUserCreated")
    private boolean isUserCreated;

    @JsonProperty("accessType")
    private int accessType;

    @JsonProperty("isDrafted")
    private boolean isDrafted;

    @JsonProperty("isVerified")
    private boolean isVerified;

    /**
     * Serves as the entry size whenever entrySize is still -1.
     */
    @JsonProperty("maxJoinedCount")
    private int maxJoinedCount;

    @JsonProperty("contestGarantionType")
    private int contestGarantionType;

    @JsonProperty("competition")
    private Competition competition;

    @JsonProperty("fixedAmount")
    private float fixedAmount;

    @JsonProperty("contestEntryAccess")
    private ContestEntryAccess contestEntryAccess;

    @JsonProperty("maxUserTeams")
    private int maxUserTeams;

    /**
     * Has no JSON annotation and stays -1 until setSeasonId is called.
     */
    private int mSeasonId = -1;

    /**
     * Starts as "" so readers get an empty string, not null, before a password is set.
     */
    private String password = "";

    /**
     * -1 until setLineUpId assigns a lineup.
     */
    private int lineUpId = -1;

    /**
     * Filled by setStartDate with the start date formatted for the selected language.
     */
    private String contestFormattedDate;

    private List<LeaderBoardModel> entriesList;

    @JsonProperty("matches")
    private List<MatchesItem> matches;

    public ContestEntryAccess getContestEntryAccess() {
        return contestEntryAccess;
    }

    public int getGameStyles() {
        return gameStyles;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    public int getContestGarantionType() {
        return contestGarantionType;
    }

    public void setContestGarantionType(int contestGarantionType) {
        this.contestGarantionType = contestGarantionType;
    }

    public Competition getCompetition() {
        return competition;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    /**
     * The primitive field is boxed on return, so this never returns null.
     */
    public Boolean getDrafted() {
        return isDrafted;
    }

    /**
     * The Boolean is unboxed into a primitive field, so passing null throws a
     * NullPointerException. The same applies to setVerified, setCanCancel, setCanJoin,
     * setIsMultiEntry and setIsUserCreated.
     */
    public void setDrafted(Boolean drafted) {
        isDrafted = drafted;
    }

    public Boolean getVerified() {
        return isVerified;
    }

    public void setVerified(Boolean verified) {
        isVerified = verified;
    }

    public Boolean getCanCancel() {
        return canCancel;
    }

    public void setCanCancel(Boolean canCancel) {
        this.canCancel = canCancel;
    }

    public List<Integer> getClientLineUpIdes() {
        return clientLineUpIdes;
    }

    public void setClientLineUpIdes(List<Integer> clientLineUpIdes) {
        this.clientLineUpIdes = clientLineUpIdes;
    }

    public Boolean getCanJoin() {
        return canJoin;
    }

    public void setCanJoin(Boolean canJoin) {
        this.canJoin = canJoin;
    }

    public int getSportId() {
        return sportId;
    }

    public void setSportId(int sportId) {
        this.sportId = sportId;
    }

    public int getPrizeFundType() {
        return prizeFundType;
    }

    public void setPrizeFundType(int prizeFundType) {
        this.prizeFundType = prizeFundType;
    }

    /**
     * Private, and read only by getContestDurationValue.
     */
    private int getContestDuration() {
        return contestDuration;
    }

    public void setContestDuration(int contestDuration) {
        this.contestDuration = contestDuration;
    }

    /**
     * With contestStatus = -1 and status = 2, this returns 2. With contestStatus = 3, it returns 3
     * whatever status holds.
     */
    public int getContestStatus() {
        return contestStatus == -1 ? status : contestStatus;
    }

    public void setContestStatus(int contestStatus) {
        this.contestStatus = contestStatus;
    }

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    /**
     * If contestName is "" and name is "Weekend Cup", this returns "Weekend Cup". An empty name
     * then gives "".
     */
    public String getContestName() {
        return contestName.isEmpty() ? name : contestName;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    /**
     * Example: contestId = -1 and id = 57 gives 57. Once setContestId(12) is called, this gives
     * 12.
     */
    public int getContestId() {
        return contestId == -1 ? id : contestId;
    }

    public void setContestId(int contestId) {
        this.contestId = contestId;
    }

    public int getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    /**
     * With entrySize still -1 and maxJoinedCount = 10, this returns 10.
     */
    public int getEntrySize() {
        return entrySize == -1 ? maxJoinedCount : entrySize;
    }

    public void setEntrySize(int entrySize) {
        this.entrySize = entrySize;
    }

    public float getEntryFee() {
        return entryFee;
    }

    public void setEntryFee(float entryFee) {
        this.entryFee = entryFee;
    }

    public float getPrizeFund() {
        return prizeFund;
    }

    public float getFixedAmount() {
        return fixedAmount;
    }

    public void setPrizeFund(float prizeFund) {
        this.prizeFund = prizeFund;
    }

    public Boolean getIsMultiEntry() {
        return isMultiEntry;
    }

    public void setIsMultiEntry(Boolean isMultiEntry) {
        this.isMultiEntry = isMultiEntry;
    }

    public int getUserMaxTeamsCount() {
        return userMaxTeamsCount;
    }

    public void setUserMaxTeamsCount(int userMaxTeamsCount) {
        this.userMaxTeamsCount = userMaxTeamsCount;
    }

    public int getEntries() {
        return entries;
    }

    public void setEntries(int entries) {
        this.entries = entries;
    }

    public Boolean getIsUserCreated() {
        return isUserCreated;
    }

    public void setIsUserCreated(Boolean isUserCreated) {
        this.isUserCreated = isUserCreated;
    }

    public int getAccessType() {
        return accessType;
    }

    public void setAccessType(int accountType) {
        this.accessType = accountType;
    }

    public int getContestTypeId() {
        return contestTypeId;
    }

    public void setContestTypeId(int contestTypeId) {
        this.contestTypeId = contestTypeId;
    }

    /**
     * This can return null only when both date keys are absent.
     */
    public String getStartDate() {
        return starDate == null ? startDate : starDate;

    }

    /**
     * Formatting reads the selected language from the DataController singleton, which must be
     * usable when this runs. A later getStartDate returns this value, because starDate takes
     * priority.
     */
    public void setStartDate(String startDate) {
        this.starDate = startDate;
        contestFormattedDate = DateUtils.formattedStringDate(startDate, DataController.getInstance().getSelectedLanguage());
    }

    public boolean getIsGaranteed() {
        return isGaranteed;
    }

    public void setIsGaranteed(boolean isGaranteed) {
        this.isGaranteed = isGaranteed;
    }

    /**
     * Formats starDate again on each call with the current language, so a language change shows on
     * the next call.
     */
    public String getContestFormattedDate() {
        return DateUtils.formattedStringDate(starDate, DataController.getInstance().getSelectedLanguage());
    }

    /**
     * Maps the duration index to its display string through ContestDurationTypes.
     */
    public String getContestDurationValue() {
        return ContestDurationTypes.getValueByIndex(getContestDuration());
    }

    /**
     * Maps the prize fund type index to its display string through PrizeFundTypes.
     */
    public String getPrizeFundTypeValue() {
        return PrizeFundTypes.getValueByIndex(getPrizeFundType());
    }

    /**
     * Maps contestTypeId to its display string through ContestTypes.
     */
    public String getContestTypeValue() {
        return ContestTypes.getValueByIndex(getContestTypeId());
    }

    /**
     * True only when contestTypeId equals the type code carried by ContestTypes.H2H.
     */
    public boolean isH2H() {
        return getContestTypeId() == ContestTypes.H2H.getContestType();
    }

    /**
     * True exactly when the contest is marked as user-created.
     */
    public boolean isF2F() {
        return isUserCreated;
    }

    public List<LeaderBoardModel> getEntriesList() {
        return entriesList;
    }

    public void setEntriesList(List<LeaderBoardModel> entriesList) {
        this.entriesList = entriesList;
    }

    public int getLineUpId() {
        return lineUpId;
    }

    public void setLineUpId(int lineUpId) {
        this.lineUpId = lineUpId;
    }

    public List<MatchesItem> getMatches() {
        return matches;
    }

    public void setMatches(List<MatchesItem> matches) {
        this.matches = matches;
    }

    /**
     * Returns -1 until setSeasonId has been called.
     */
    public int getSeasonId() {
        return mSeasonId;
    }

    public void setSeasonId(int seasonId) {
        mSeasonId = seasonId;
    }

    public int getMaxUserTeams() {
        return maxUserTeams;
    }

    public void setMaxUserTeams(int maxUserTeams) {
        this.maxUserTeams = maxUserTeams;
    }

}
