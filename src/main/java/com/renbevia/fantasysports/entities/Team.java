/*
 * Holds a team's id, club name and participation count as read by Jackson from capitalized JSON
 * keys, ignoring unknown keys. The mapping is declared on the setters rather than on the fields,
 * and the getters carry no annotations.
 */
package com.renbevia.fantasysports.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.reflect.Field;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Team {

    private int teamId;
    private String clubName;
    private int participations;

    @JsonProperty("TeamId")
    public void setTeamId(int teamId){
        this.teamId = teamId;
    }

    /**
     * A second JSON key for the same field: input with "Id" or "TeamId" fills teamId, and when
     * both appear Jackson applies them in input order, so the later one wins.
     */
    @JsonProperty("Id")
    public void setId(int teamId){
        this.teamId = teamId;
    }

    @JsonProperty("ClubName")
    public void setClubName(String clubName){
        this.clubName = clubName;
    }

    @JsonProperty("Participations")
    public void setParticipations(int participations){
        this.participations = participations;
    }

    public int getTeamId(){
        return teamId;
    }

    public String getClubName(){
        return clubName;
    }

    public int getParticipations(){
        return participations;
    }

    @Override
    public String toString() {

        // Builds " name:value" for each declared field by reflection, as Page does, skipping any
        // field that cannot be read.
        Field[] fields = getClass().getDeclaredFields();
        String s = "";
        for (Field f : fields) {
            f.setAccessible(true);
            String name = f.getName();
            Object value = null;
            try {
                value = f.get(this);
                s = s + " " + name + ":" + (value != null ? value.toString() : "null");
            } catch (IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return s;

    }
}
