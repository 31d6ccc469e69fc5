/*
 * Keeps one shared selection state in a static field: a round number, an all-selected flag and a
 * list of selected integers. getInstance creates it on the first call and returns the same object
 * after that.
 */
package com.renbevia.fantasysports.entities.createdContest;

import java.util.ArrayList;

public class SelectedRoundMap {

    private boolean isAllSelected;

    private int roundName;
    private ArrayList<Integer> roundSelectedItems = new ArrayList<>();

    public boolean isAllSelected() {
        return isAllSelected;
    }

    public void setAllSelected(boolean allSelected) {
        isAllSelected = allSelected;
    }

    public int getRoundName() {
        return roundName;
    }

    public void setRoundName(int roundName) {
        this.roundName = roundName;
    }

    /**
     * Returns the live list, so adding to it changes the shared state every caller sees.
     */
    public ArrayList<Integer> getRoundSelectedItems() {
        return roundSelectedItems;
    }

    public void setRoundSelectedItems(ArrayList<Integer> roundSelectedItems) {
        this.roundSelectedItems = roundSelectedItems;
    }

    private static SelectedRoundMap sharedInstance;
    private SelectedRoundMap() { }
    public static SelectedRoundMap getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SelectedRoundMap();
        }
        return sharedInstance;
    }

    /**
     * Resets to round -1, no selection and a fresh empty list. Lists fetched earlier keep their
     * old contents.
     */
    public void removeAllValues() {
        sharedInstance.setRoundName(-1);
        sharedInstance.setAllSelected(false);
        sharedInstance.setRoundSelectedItems(new ArrayList<>());
    }
}
