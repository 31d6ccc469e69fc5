package com.renbevia.fantasysports.entities.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An {id, name} entry that the lobby filter lists with a checkbox (league, status, contest type,
 * prize type). checked is client-side state and starts true, because the filter treats
 * all-checked as "All" and shows every contest until the user unchecks something.
 */
public abstract class FilterItem {

    @JsonProperty("id")
    private int id;

    @JsonProperty("name")
    private String name;

    private boolean checked = true;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
