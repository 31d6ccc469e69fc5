package com.renbevia.fantasysports.entities.help;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of partners/{id}/glossaries or partners/{id}/rules: a title and its text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GlossariesItem {

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
