package com.renbevia.fantasysports.entities.contest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * public class PrizeFundItem.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeFundItem implements Comparable<PrizeFundItem> {

    /**
     * The Prize fund item type.
     */
    @JsonProperty("prizeFundItemType")
    private int prizeFundItemType;
    /**
     * The Amount.
     */
    @JsonProperty("amount")
    private double amount;
    /**
     * The Ticket.
     */
    @JsonProperty("ticket")
    private Object ticket;
    /**
     * The Prize name.
     */
    @JsonProperty("prizeName")
    private Object prizeName;
    /**
     * The Multiplier.
     */
    @JsonProperty("multiplier")
    private int multiplier;
    /**
     * The From.
     */
    @JsonProperty("from")
    private int from = -1;
    /**
     * The To.
     */
    @JsonProperty("to")
    private int to = -1;
    /**
     * The Percent.
     */
    @JsonProperty("percent")
    private double percent = -1;

    /**
     * Set prize fund item type.
     *
     * @param prizeFundItemType the prize fund item type
     */
    public void setPrizeFundItemType(int prizeFundItemType) {
        this.prizeFundItemType = prizeFundItemType;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    public int getPrizeFundItemType() {
        return prizeFundItemType;
    }

    /**
     * Set amount.
     *
     * @param amount the amount
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Get double.
     *
     * @return the double
     */
    public double getAmount() {
        return amount;
    }

    /**
     * Set ticket.
     *
     * @param ticket the ticket
     */
    public void setTicket(Object ticket) {
        this.ticket = ticket;
    }

    /**
     * Get object.
     *
     * @return the object
     */
    public Object getTicket() {
        // Typed as Object, so Jackson stores whatever JSON shape arrives, or null; callers must
        // check the type before casting.
        return ticket;
    }

    /**
     * Set prize name.
     *
     * @param prizeName the prize name
     */
    public void setPrizeName(Object prizeName) {
        this.prizeName = prizeName;
    }

    /**
     * Get object.
     *
     * @return the object
     */
    public Object getPrizeName() {
        return prizeName;
    }

    /**
     * Set multiplier.
     *
     * @param multiplier the multiplier
     */
    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    public int getMultiplier() {
        return multiplier;
    }

    /**
     * Set from.
     *
     * @param from the from
     */
    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    public int getFrom() {
        // -1 means the payload had no from key. compareTo treats it as an ordinary number, so such
        // items sort before any item with from 0 or more.
        return from;
    }

    /**
     * Set to.
     *
     * @param to the to
     */
    public void setTo(int to) {
        this.to = to;
    }

    /**
     * Get int.
     *
     * @return the int
     */
    public int getTo() {
        // Also -1 when the key is absent; nothing here checks that to is at least from.
        return to;
    }

    /**
     * Set percent.
     *
     * @param percent the percent
     */
    public void setPercent(double percent) {
        this.percent = percent;
    }

    /**
     * Get double.
     *
     * @return the double
     */
    public double getPercent() {
        // -1 when the key is absent, which keeps it apart from a real 0 percent; amount has no
        // such marker and defaults to 0.
        return percent;
    }

    @Override
    public String toString() {
        return
                "PrizeFundItem{" +
                        "prizeFundItemType = '" + prizeFundItemType + '\'' +
                        ",amount = '" + amount + '\'' +
                        ",ticket = '" + ticket + '\'' +
                        ",prizeName = '" + prizeName + '\'' +
                        ",multiplier = '" + multiplier + '\'' +
                        ",from = '" + from + '\'' +
                        ",to = '" + to + '\'' +
                        ",percent = '" + percent + '\'' +
                        "}";
    }

    @Override
    public int compareTo(PrizeFundItem another) {
        // Orders by ascending from: from values 1 and 4 give -3, so the item starting at 1 sorts
        // first. Items with equal from compare as 0 whatever their to.
        return this.getFrom() - another.getFrom();

    }
}
