/*
 * Enum of REST path fragments, each constant holding its fragment as a string, which toString
 * returns instead of the constant name.
 */
package com.renbevia.fantasysports.network.constants;

public enum EndpointTypes {
    TOKEN("token"),
    LOBBY("lobby/"),
    CONTEST_DETAILS("contests/"),
    CONTEST("contests/"),
    LINEUP_DETAILS("LineUps/"),
    CLIENT_BALANCE("Clients/balance"),
    Competitions("Competitions/"),
    SETTINGS("Settings"),
    SPORTS("/sports"),
    PARTNERS("Partners/"),
    Points("Points/"),
    Ticket("Ticket/"),
    PLAYER_STATISTICS("PlayerStatistics/"),
    COMPETITIONS("/competitions");

    private final String name;

    EndpointTypes(String s) {
        name = s;
    }

    /**
     * Matching is by fragment text, so CONTEST and CONTEST_DETAILS, which both hold contests/,
     * each match the same string.
     */
    public boolean equalsName(String otherName) {
        return otherName != null && name.equals(otherName);
    }

    public String toString() {
        return name;
    }
}
