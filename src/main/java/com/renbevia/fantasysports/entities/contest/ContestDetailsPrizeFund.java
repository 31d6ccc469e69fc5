package com.renbevia.fantasysports.entities.contest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * public class ContestDetailsPrizeFund.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContestDetailsPrizeFund {

    /**
     * The Is guaranted.
     */
    @JsonProperty("isGuaranted")
    private boolean isGuaranted;
    /**
     * The Collected amount.
     */
    @JsonProperty("collectedAmount")
    private int collectedAmount;
    /**
     * The Guaranteed percentage.
     */
    @JsonProperty("guaranteedPercentage")
    private int guaranteedPercentage;
    /**
     * The Prize fund items.
     */
    @JsonProperty("prizeFundItems")
    private List<PrizeFundItem> prizeFundItems;
    /**
     * The Is free role.
     */
    @JsonProperty("isFreeRole")
    private boolean isFreeRole;
    /**
     * The Type.
     */
    @JsonProperty("type")
    private int type;
    /**
     * The Guaranteed amount.
     */
    @JsonProperty("guaranteedAmount")
    private double guaranteedAmount;

    /**
     * Set is guaranted.
     *
     * @param isGuaranted the is guaranted
     */
    public void setIsGuaranted(boolean isGuaranted) {
        this.isGuaranted = isGuaranted;
    }

    /**
     * Is guaranted boolean.
     *
     * @return the boolean
     */
    public boolean isIsGuaranted() {
        // The JSON key is spelled isGuaranted, unlike isGuaranteed in ContestDetails; the field
        // annotation must keep the spelling the payload uses or the flag stays false.
        return isGuaranted;
    }

    /**
     * Set collected amount.
     *
     * @param collectedAmount the collected amount
     */
    public void setCollectedAmount(int collectedAmount) {
        this.collectedAmount = collectedAmount;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    public int getCollectedAmount() {
        // Held as int while guaranteedAmount is a double; with Jackson's default settings a
        // fractional value such as 12.75 is truncated to 12 when read.
        return collectedAmount;
    }

    /**
     * Set guaranteed percentage.
     *
     * @param guaranteedPercentage the guaranteed percentage
     */
    public void setGuaranteedPercentage(int guaranteedPercentage) {
        this.guaranteedPercentage = guaranteedPercentage;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    public int getGuaranteedPercentage() {
        return guaranteedPercentage;
    }

    /**
     * Set prize fund items.
     *
     * @param prizeFundItems the prize fund items
     */
    public void setPrizeFundItems(List<PrizeFundItem> prizeFundItems) {
        this.prizeFundItems = prizeFundItems;
    }

    /**
     * Get list.
     *
     * @return the list
     */
    public List<PrizeFundItem> getPrizeFundItems() {
        // Returns the stored list itself, so changes made by the caller show here; null when the
        // payload had no prizeFundItems key.
        return prizeFundItems;
    }

    /**
     * Set is free role.
     *
     * @param isFreeRole the is free role
     */
    public void setIsFreeRole(boolean isFreeRole) {
        this.isFreeRole = isFreeRole;
    }

    /**
     * Gets is free role.
     *
     * @return the is free role
     */
    public boolean getIsFreeRole() {
        // Uses a get prefix for a boolean, unlike isIsGuaranted in this class; callers must use
        // this exact name.
        return isFreeRole;
    }

    /**
     * Set type.
     *
     * @param type the type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    public int getType() {
        return type;
    }

    /**
     * Set guaranteed amount.
     *
     * @param guaranteedAmount the guaranteed amount
     */
    public void setGuaranteedAmount(double guaranteedAmount) {
        this.guaranteedAmount = guaranteedAmount;
    }

    /**
     * Get guaranteed amount.
     *
     * @return the double
     */
    public double getGuaranteedAmount() {
        return guaranteedAmount;
    }

    @Override
    public String toString() {
        // Items print through the list's and each PrizeFundItem's toString; a null list prints as
        // the word null.
        return
                "ContestDetailsPrizeFund{" +
                        "isGuaranted = '" + isGuaranted + '\'' +
                        ",collectedAmount = '" + collectedAmount + '\'' +
                        ",guaranteedPercentage = '" + guaranteedPercentage + '\'' +
                        ",prizeFundItems = '" + prizeFundItems + '\'' +
                        ",isFreeRole = '" + isFreeRole + '\'' +
                        ",type = '" + type + '\'' +
                        ",guaranteedAmount = '" + guaranteedAmount + '\'' +
                        "}";
    }
}
