/*
 * Carries a contest's entry terms (access type, fee, password and ticket ids) as a mutable bean
 * that Jackson maps by the annotated keys, skipping unknown ones.
 */
package com.renbevia.fantasysports.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContestEntryAccess {

    /**
     * Starts at 1, so a new instance or JSON without accessType yields 1.
     */
    @JsonProperty("accessType")
    private int accessType = 1;
    @JsonProperty("entryFee")
    private int entryFee;
    @JsonProperty("password")
    private String password;
    @JsonProperty("entryTickets")
    private List<Integer> entryTickets;

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public int getAccessType() {
        return accessType;
    }

    public void setEntryFee(int entryFee) {
        this.entryFee = entryFee;
    }

    public int getEntryFee() {
        return entryFee;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setEntryTickets(List<Integer> entryTickets) {
        this.entryTickets = entryTickets;
    }

    public List<Integer> getEntryTickets() {
        return entryTickets;
    }

    /**
     * Quotes every value, numbers included; defaults give ContestEntryAccess{accessType =
     * '1',entryFee = '0',password = 'null',entryTickets = 'null'}, and tickets print via
     * List.toString, e.g. [3, 7].
     */
    @Override
    public String toString() {
        return "ContestEntryAccess{" + "accessType = '" + accessType + '\'' +
                ",entryFee = '" + entryFee + '\'' +
                ",password = '" + password + '\'' +
                ",entryTickets = '" + entryTickets + '\'' + "}";
    }
}
