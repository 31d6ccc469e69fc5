package com.renbevia.fantasysports.entities.contest;

import com.renbevia.fantasysports.constants.ContestTypes;
import com.renbevia.fantasysports.constants.PrizeFundTypes;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.reflect.Field;

/**
 * public class ContestDetails.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContestDetails {

    /**
     * The Entry fee.
     */
    @JsonProperty("entryFee")
    private float entryFee;
    /**
     * The Competition id.
     */
    @JsonProperty("competitionId")
    private int competitionId;
    /**
     * The End date.
     */
    @JsonProperty("endDate")
    private String endDate;
    /**
     * The Contest type id.
     */
    @JsonProperty("contestTypeId")
    private int contestTypeId;
    /**
     * The Is guaranteed.
     */
    @JsonProperty("isGuaranteed")
    private boolean isGuaranteed;
    /**
     * The Competition name.
     */
    @JsonProperty("competitionName")
    private String competitionName;
    /**
     * The Has password.
     */
    @JsonProperty("hasPassword")
    private boolean hasPassword;
    /**
     * The Contest name.
     */
    @JsonProperty("contestName")
    private String contestName;
    /**
     * The Contest status.
     */
    @JsonProperty("contestStatus")
    private int contestStatus;
    /**
     * The Created type.
     */
    @JsonProperty("createdType")
    private int createdType;
    /**
     * The Prize fund type id.
     */
    @JsonProperty("prizeFundTypeId")
    private int prizeFundTypeId;
    /**
     * The Contest id.
     */
    @JsonProperty("contestId")
    private int contestId;
    /**
     * The Entries count.
     */
    @JsonProperty("entriesCount")
    private int entriesCount;
    /**
     * The Min joined count.
     */
    @JsonProperty("minJoinedCount")
    private int minJoinedCount;
    /**
     * The Sport id.
     */
    @JsonProperty("sportId")
    private int sportId;
    /**
     * The Prize fund.
     */
    @JsonProperty("prizeFund")
    private float prizeFund;
    /**
     * The Fantasy game type.
     */
    @JsonProperty("fantasyGameType")
    private int fantasyGameType;
    /**
     * The Is multi entry.
     */
    @JsonProperty("isMultiEntry")
    private boolean isMultiEntry;
    /**
     * The Is drafted.
     */
    @JsonProperty("isDrafted")
    private boolean isDrafted;
    /**
     * The Can join.
     */
    @JsonProperty("canJoin")
    private boolean canJoin;
    /**
     * The Client line up id.
     */
    @JsonProperty("clientLineUpId")
    private Object clientLineUpId;
    /**
     * The Start date.
     */
    @JsonProperty("startDate")
    private String startDate;
    /**
     * The Entry size.
     */
    @JsonProperty("entrySize")
    private int entrySize;

    /**
     * Set entry fee.
     *
     * @param entryFee the entry fee
     */
    public void setEntryFee(float entryFee) {
        this.entryFee = entryFee;
    }

    /**
     * Get float.
     *
     * @return the float
     */
    public float getEntryFee() {
        // A float holds about seven significant digits, so a fee such as 1234567.89 is not kept
        // exactly.
        return entryFee;
    }

    /**
     * Set competition id.
     *
     * @param competitionId the competition id
     */
    public void setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    public int getCompetitionId() {
        return competitionId;
    }

    /**
     * Set end date.
     *
     * @param endDate the end date
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Get string.
     *
     * @return the string
     */
    public String getEndDate() {
        // Kept as the raw JSON text; this class never parses or checks the date, and a missing key
        // leaves it null.
        return endDate;
    }

    /**
     * Set contest type id.
     *
     * @param contestTypeId the contest type id
     */
    public void setContestTypeId(int contestTypeId) {
        this.contestTypeId = contestTypeId;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    private int getContestTypeId() {
        // Private, so code outside this class reads the contest type only as the text from
        // getContestTypeValue. Jackson still fills the field through the annotated field and
        // setContestTypeId.
        return contestTypeId;
    }

    /**
     * Set is guaranteed.
     *
     * @param isGuaranteed the is guaranteed
     */
    public void setIsGuaranteed(boolean isGuaranteed) {
        this.isGuaranteed = isGuaranteed;
    }

    /**
     * Is guaranteed boolean.
     *
     * @return the boolean
     */
    public boolean isGuaranteed() {
        return isGuaranteed;
    }

    /**
     * Set competition name.
     *
     * @param competitionName the competition name
     */
    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    /**
     * Get string.
     *
     * @return the string
     */
    public String getCompetitionName() {
        return competitionName;
    }

    /**
     * Set has password.
     *
     * @param hasPassword the has password
     */
    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    /**
     * Is has password boolean.
     *
     * @return the boolean
     */
    public boolean isHasPassword() {
        return hasPassword;
    }

    /**
     * Set contest name.
     *
     * @param contestName the contest name
     */
    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    /**
     * Get string.
     *
     * @return the string
     */
    public String getContestName() {
        return contestName;
    }

    /**
     * Set contest status.
     *
     * @param contestStatus the contest status
     */
    public void setContestStatus(int contestStatus) {
        this.contestStatus = contestStatus;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    public int getContestStatus() {
        return contestStatus;
    }

    /**
     * Set created type.
     *
     * @param createdType the created type
     */
    public void setCreatedType(int createdType) {
        this.createdType = createdType;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    public int getCreatedType() {
        return createdType;
    }

    /**
     * Set prize fund type id.
     *
     * @param prizeFundTypeId the prize fund type id
     */
    public void setPrizeFundTypeId(int prizeFundTypeId) {
        this.prizeFundTypeId = prizeFundTypeId;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    public int getPrizeFundTypeId() {
        return prizeFundTypeId;
    }

    /**
     * Set contest id.
     *
     * @param contestId the contest id
     */
    public void setContestId(int contestId) {
        this.contestId = contestId;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    public int getContestId() {
        return contestId;
    }

    /**
     * Set entries count.
     *
     * @param entriesCount the entries count
     */
    public void setEntriesCount(int entriesCount) {
        this.entriesCount = entriesCount;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    public int getEntriesCount() {
        return entriesCount;
    }

    /**
     * Set min joined count.
     *
     * @param minJoinedCount the min joined count
     */
    public void setMinJoinedCount(int minJoinedCount) {
        this.minJoinedCount = minJoinedCount;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    public int getMinJoinedCount() {
        return minJoinedCount;
    }

    /**
     * Set sport id.
     *
     * @param sportId the sport id
     */
    public void setSportId(int sportId) {
        this.sportId = sportId;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    public int getSportId() {
        return sportId;
    }

    /**
     * Set prize fund.
     *
     * @param prizeFund the prize fund
     */
    public void setPrizeFund(float prizeFund) {
        this.prizeFund = prizeFund;
    }

    /**
     * Get float.
     *
     * @return the float
     */
    public float getPrizeFund() {
        // Same float limit as the entry fee: about seven significant digits, so large amounts lose
        // their cents.
        return prizeFund;
    }

    /**
     * Set fantasy game type.
     *
     * @param fantasyGameType the fantasy game type
     */
    public void setFantasyGameType(int fantasyGameType) {
        this.fantasyGameType = fantasyGameType;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    public int getFantasyGameType() {
        return fantasyGameType;
    }

    /**
     * Set is multi entry.
     *
     * @param isMultiEntry the is multi entry
     */
    public void setIsMultiEntry(boolean isMultiEntry) {
        this.isMultiEntry = isMultiEntry;
    }

    /**
     * Is multi entry boolean.
     *
     * @return the boolean
     */
    public boolean isMultiEntry() {
        return isMultiEntry;
    }

    /**
     * Set is drafted.
     *
     * @param isDrafted the is drafted
     */
    public void setIsDrafted(boolean isDrafted) {
        this.isDrafted = isDrafted;
    }

    /**
     * Is drafted boolean.
     *
     * @return the boolean
     */
    public boolean isDrafted() {
        return isDrafted;
    }

    /**
     * Set can join.
     *
     * @param canJoin the can join
     */
    public void setCanJoin(boolean canJoin) {
        this.canJoin = canJoin;
    }

    /**
     * Is can join boolean.
     *
     * @return the boolean
     */
    public boolean isCanJoin() {
        return canJoin;
    }

    /**
     * Set client line up id.
     *
     * @param clientLineUpId the client line up id
     */
    public void setClientLineUpId(Object clientLineUpId) {
        this.clientLineUpId = clientLineUpId;
    }

    /**
     * Get object.
     *
     * @return the object
     */
    public Object getClientLineUpId() {
        // Typed as Object, so Jackson stores whatever JSON shape arrives: a string, number, map,
        // list or null. Callers must check the type before casting.
        return clientLineUpId;
    }

    /**
     * Set start date.
     *
     * @param startDate the start date
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Get string.
     *
     * @return the string
     */
    public String getStartDate() {
        // Raw JSON text like endDate; null when the key is missing.
        return startDate;
    }

    /**
     * Set entry size.
     *
     * @param entrySize the entry size
     */
    public void setEntrySize(int entrySize) {
        this.entrySize = entrySize;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    public int getEntrySize() {
        return entrySize;
    }

    /**
     * Get contest type value.
     *
     * @return the string
     */
    public String getContestTypeValue() {
        // Passes the stored id unchecked. When the payload has no contestTypeId, the int keeps its
        // default of 0, so the lookup receives index 0.
        return ContestTypes.getValueByIndex(getContestTypeId());
    }

    /**
     * Get prize fund type value.
     *
     * @return the string
     */
    public String getPrizeFundTypeValue() {
        // Same rule as the contest type: the raw prizeFundTypeId goes to the lookup as read, and
        // is 0 when the key was absent.
        return PrizeFundTypes.getValueByIndex(getPrizeFundTypeId());
    }


    @Override
    public String toString() {
        // Reads the fields by reflection, so a field added later shows up here without editing
        // this method. getClass() means a subclass would list only its own declared fields, and
        // the JVM does not promise any field order.
        Field[] declaredFields = this.getClass().getDeclaredFields();
        // Starts empty, so every pair carries a leading space and the result looks like "
        // entryFee:0.0 competitionId:12 ...".
        String parcelable = "";
        for (Field field : declaredFields) {
            // Needed because every field is private; without it field.get throws
            // IllegalAccessException and the field drops out of the output.
            field.setAccessible(true);
            String name = field.getName();
            try {
                Object value = field.get(this);
                // Null references print as the word null; primitives come back boxed from
                // field.get and print their value, e.g. "isDrafted:false".
                parcelable += " " + name + ":" + (value != null ? value.toString() : "null");
            } catch (IllegalArgumentException e) {
                // A failing field only prints a stack trace; the loop goes on and that field is
                // left out of the result.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return parcelable;
    }
}
