/*
 * Holds a formation title with goalkeeper, defender, midfielder and forward counts, set once by
 * the constructor and only read afterward.
 */
package com.renbevia.fantasysports.entities;

public class Formation {
    private String title;
    private int gkCount;
    private int fwCount;
    private int mfCount;
    private int dfCount;

    /**
     * Arguments come in gk, df, mf, fw order, unlike the field order; new Formation(t, 1, 4, 3, 3)
     * stores dfCount 4, mfCount 3 and fwCount 3.
     */
    public Formation(String title, int gkCount, int dfCount, int mfCount, int fwCount) {
        this.title = title;
        this.gkCount = gkCount;
        this.fwCount = fwCount;
        this.mfCount = mfCount;
        this.dfCount = dfCount;
    }

    public String getTitle() {
        return title;
    }

    public int getGkCount() {
        return gkCount;
    }

    public int getFwCount() {
        return fwCount;
    }

    public int getMfCount() {
        return mfCount;
    }

    public int getDfCount() {
        return dfCount;
    }
}
