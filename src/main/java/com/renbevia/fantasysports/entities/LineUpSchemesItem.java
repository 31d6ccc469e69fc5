/*
 * Jackson-mapped lineup scheme record holding a sport id, an id, and name and positions as untyped
 * Object values. Unknown JSON keys are ignored, absent ints stay 0, and toString prints all four
 * fields.
 */
package com.renbevia.fantasysports.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LineUpSchemesItem {
    @JsonProperty("sportId")
    private int sportId;

    /**
     * Declared as Object, so Jackson fills it with whatever shape the JSON has, such as a String,
     * Number, List, Map or null.
     */
    @JsonProperty("name")
    private Object name;

    /**
     * Same untyped rule as name: a JSON array here arrives as a List and an object as a Map, so
     * callers must check the type before casting.
     */
    @JsonProperty("positions")
    private Object positions;

    @JsonProperty("id")
    private int id;

    public void setSportId(int sportId) {
        this.sportId = sportId;
    }

    public int getSportId() {
        return sportId;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public Object getName() {
        return name;
    }

    public void setPositions(Object positions) {
        this.positions = positions;
    }

    public Object getPositions() {
        return positions;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The untyped values print through their own toString, so a Map or List shows its entries
     * inline.
     */
    @Override
    public String toString() {
        return
                "LineUpSchemesItem{" +
                        "sportId = '" + sportId + '\'' +
                        ",name = '" + name + '\'' +
                        ",positions = '" + positions + '\'' +
                        ",id = '" + id + '\'' +
                        "}";
    }
}
