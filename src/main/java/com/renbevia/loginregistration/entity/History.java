/*
 * Holds one row of the wallet history that LoginRegJsonParser.convertTransactionHistory reads as a
 * list; with no setters or constructor, Jackson fills the private fields through their keys and
 * callers only read them.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One wallet transaction. All values are kept as text: amount is a signed decimal and dateTime
 * epoch seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class History {

    @JsonProperty("date_time")
    private String dateTime;

    /**
     * Kept as text, so a value such as "-12.50" reaches the caller with no float rounding; it must
     * be parsed before any sum.
     */
    @JsonProperty("amount")
    private String amount;

    @JsonProperty("balance")
    private String balance;

    @JsonProperty("operation_name")
    private String operationName;

    @JsonProperty("game")
    private String game;

    @JsonProperty("round")
    private String round;

    public String getDateTime() {
        return dateTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getOperationName() {
        return operationName;
    }

    public String getGame() {
        return game;
    }

    public String getRound() {
        return round;
    }
}
