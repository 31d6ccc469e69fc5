/*
 * Holds a sport's id and name as Jackson reads them from partner data; other keys are ignored, and
 * a missing id stays 0.
 */
package com.renbevia.fantasysports.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The "sport" object nested in a partner's SportModel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Sport {

    @JsonProperty("id")
    private int id;

    @JsonProperty("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
