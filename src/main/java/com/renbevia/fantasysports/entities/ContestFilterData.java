/*
 * Holds one set of contest filter choices. It has boolean flags for contest type, creator and
 * entry pass, float min and max bounds for prize and entry fee, an all-checked flag and a set of
 * league ids. The eight flags start true, the four bounds start at 0 and leaguesId starts null, so
 * a no-argument instance has every flag on. Setters replace one flag or bound at a time, while
 * isAllChecked and leaguesId can only be given through the full constructor.
 */
package com.renbevia.fantasysports.entities;

import java.util.Set;

public class ContestFilterData {
    //Contest Types
    private boolean isH2H = true;
    /**
     * Like isH2H above, each flag in these three groups starts true; no setter or constructor ties
     * one flag to another.
     */
    private boolean isLEAGUE = true;
    private boolean isMULTI_ENTRY = true;
    private boolean isSINGLE_ENTRY = true;

    //House access
    private boolean isADMIN_CREATED = true;
    private boolean isUSER_CREATED = true;

    //Entry Access
    private boolean isPassNO = true;
    private boolean isPassYes = true;

    //Contest Prizes
    private float currentPrizeMinValue;
    /**
     * Neither bound has an initializer, so both start at 0.0f; no setter or constructor compares a
     * min with its max.
     */
    private float currentPrizeMaxValue;

    //Contest Entry Fee
    private float currentEntryMaxValue;
    private float currentEntryMinValue;

    /**
     * Starts false and has no setter, so only the full constructor can set it.
     */
    private boolean isAllChecked;
    /**
     * Null after the no-argument constructor; the full constructor keeps the caller's set
     * reference, so later changes to that set show through getLeaguesId.
     */
    private Set<Integer> leaguesId;

    /**
     * Leaves every field at its declared default: eight flags true, four bounds 0, isAllChecked
     * false, leaguesId null.
     */
    public ContestFilterData() {
    }

    /**
     * Parameter order differs from field order: isPassYes comes before isPassNO, and the entry-fee
     * bounds come before the prize bounds. A call that passes prize min first would store it in
     * currentEntryMinValue.
     */
    public ContestFilterData(boolean isH2H, boolean isLEAGUE, boolean isMULTI_ENTRY, boolean isSINGLE_ENTRY,
                             boolean isADMIN_CREATED, boolean isUSER_CREATED, boolean isPassYes, boolean isPassNO,
                             float currentEntryMinValue, float currentEntryMaxValue, float currentPrizeMinValue,
                             float currentPrizeMaxValue, boolean isAllChecked, Set<Integer> leaguesId) {

        this.isH2H = isH2H;
        this.isLEAGUE = isLEAGUE;
        this.isMULTI_ENTRY = isMULTI_ENTRY;
        this.isSINGLE_ENTRY = isSINGLE_ENTRY;
        this.isADMIN_CREATED = isADMIN_CREATED;
        this.isUSER_CREATED = isUSER_CREATED;
        this.isPassYes = isPassYes;
        this.isPassNO = isPassNO;
        this.currentPrizeMinValue = currentPrizeMinValue;
        this.currentPrizeMaxValue = currentPrizeMaxValue;
        this.currentEntryMaxValue = currentEntryMaxValue;
        this.currentEntryMinValue = currentEntryMinValue;
        this.isAllChecked = isAllChecked;
        this.leaguesId = leaguesId;
    }


    public void setCurrentPrizeMinValue(float currentPrizeMinValue) {
        this.currentPrizeMinValue = currentPrizeMinValue;
    }

    public void setCurrentEntryMaxValue(float currentEntryMaxValue) {
        this.currentEntryMaxValue = currentEntryMaxValue;
    }

    public void setCurrentPrizeMaxValue(float currentPrizeMaxValue) {
        this.currentPrizeMaxValue = currentPrizeMaxValue;
    }

    public void setCurrentEntryMinValue(float currentEntryMinValue) {
        this.currentEntryMinValue = currentEntryMinValue;
    }


    public void setIsH2H(boolean isH2H) {
        this.isH2H = isH2H;
    }


    public void setIsLEAGUE(boolean isLEAGUE) {
        this.isLEAGUE = isLEAGUE;
    }


    public void setIsMULTI_ENTRY(boolean isMULTI_ENTRY) {
        this.isMULTI_ENTRY = isMULTI_ENTRY;
    }


    public void setIsSINGLE_ENTRY(boolean isSINGLE_ENTRY) {
        this.isSINGLE_ENTRY = isSINGLE_ENTRY;
    }


    public void setIsADMIN_CREATED(boolean isADMIN_CREATED) {
        this.isADMIN_CREATED = isADMIN_CREATED;
    }


    public void setIsPassNO(boolean isPassNO) {
        this.isPassNO = isPassNO;
    }


    public void setIsPassYes(boolean isPassYes) {
        this.isPassYes = isPassYes;
    }


    public void setIsUSER_CREATED(boolean isUSER_CREATED) {
        this.isUSER_CREATED = isUSER_CREATED;
    }


    public float getCurrentPrizeMinValue() {
        return currentPrizeMinValue;
    }

    public float getCurrentEntryMaxValue() {
        return currentEntryMaxValue;
    }


    public float getCurrentPrizeMaxValue() {
        return currentPrizeMaxValue;
    }


    public float getCurrentEntryMinValue() {
        return currentEntryMinValue;
    }


    public boolean isH2H() {
        return isH2H;
    }


    public boolean isLEAGUE() {
        return isLEAGUE;
    }


    public boolean isMULTI_ENTRY() {
        return isMULTI_ENTRY;
    }


    public boolean isSINGLE_ENTRY() {
        return isSINGLE_ENTRY;
    }


    public boolean isADMIN_CREATED() {
        return isADMIN_CREATED;
    }


    public boolean isUSER_CREATED() {
        return isUSER_CREATED;
    }


    public boolean isPassNO() {
        return isPassNO;
    }


    public boolean isPassYes() {
        return isPassYes;
    }


    public boolean isAllChecked() {
        return isAllChecked;
    }

    /**
     * Returns the stored set itself, or null for an instance built with the no-argument
     * constructor.
     */
    public Set<Integer> getLeaguesId() {
        return leaguesId;
    }
}
