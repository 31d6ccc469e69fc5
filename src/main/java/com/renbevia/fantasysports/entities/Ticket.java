package com.renbevia.fantasysports.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A ticket of the client (ticket/clientTickets): count is how many the client holds, contestCount
 * how many contests it can pay for; a ticket with no contests is shown disabled.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Ticket {

    @JsonProperty("id")
    private int id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("count")
    private int count;

    @JsonProperty("contestCount")
    private int contestCount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getContestCount() {
        return contestCount;
    }
}
