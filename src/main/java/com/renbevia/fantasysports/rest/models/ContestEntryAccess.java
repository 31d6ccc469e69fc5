/*
 * Holds the join conditions of a contest, namely a password, an entry fee and a list of ticket
 * parts. It is nested as contestEntryAccess in both the contest and the lineup creation models.
 * Gson maps each field by its @SerializedName, and Jackson skips unknown properties when reading.
 */
package com.renbevia.fantasysports.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Class represents model which contains information how to join to contest
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContestEntryAccess {
    @SerializedName("password")
    private String password;
    @SerializedName("entryFee")
    private float entryFee;
    @SerializedName("entryTickets")
    private ArrayList<TicketPartModel> entryTickets;
    /**
     * There is no setter, so code can't change this from 1. Jackson can still fill it from JSON
     * through the annotated field, and Gson uses the field name, which is the same.
     */
    @JsonProperty("accessType")
    private int accessType = 1;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public float getEntryFee() {
        return entryFee;
    }

    public void setEntryFee(float entryFee) {
        this.entryFee = entryFee;
    }

    public ArrayList<TicketPartModel> getEntryTickets() {
        return entryTickets;
    }

    public void setEntryTickets(ArrayList<TicketPartModel> entryTickets) {
        this.entryTickets = entryTickets;
    }

    public int getAccessType() {
        return accessType;
    }

    @Override
    public String toString() {
        return "ContestEntryAccess{" +
                "accessType:" + accessType +
                ", password:'" + password + '\'' +
                ", entryFee:" + entryFee +
                ", entryTickets:" + entryTickets +
                '}';
    }
}
