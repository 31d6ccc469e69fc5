/*
 * Pairs a FixtureMatchesItem with a date string and a checked flag, held by plain getters and
 * setters with no JSON binding.
 */
package com.renbevia.fantasysports.entities.createdContest;

import com.renbevia.fantasysports.entities.FixtureMatchesItem;

public class FixturesDetailsItem {
    private FixtureMatchesItem mItem;
    private String globalDate;

    /**
     * Defaults to false until setChecked is called, while the item and the date default to null.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public FixtureMatchesItem getItem() {
        return mItem;
    }

    public void setItem(FixtureMatchesItem mItem) {
        this.mItem = mItem;
    }

    public String getGlobalDate() {
        return globalDate;
    }

    public void setGlobalDate(String globalDate) {
        this.globalDate = globalDate;
    }
}
