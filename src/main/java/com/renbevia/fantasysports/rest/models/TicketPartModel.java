package com.renbevia.fantasysports.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * One ticket used to pay an entry: an element of ContestEntryAccess.entryTickets. Gson writes it
 * in lineup requests; Jackson reads it back inside a contest.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TicketPartModel {
    @SerializedName("ticketId")
    @JsonProperty("ticketId")
    private int ticketId;
    @SerializedName("count")
    @JsonProperty("count")
    private int count;

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "TicketPartModel{" +
                "ticketId:" + ticketId +
                ", count:" + count +
                '}';
    }
}
