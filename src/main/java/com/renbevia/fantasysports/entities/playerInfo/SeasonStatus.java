/*
 * Fixed season states, each with a numeric code from 1 to 4 returned by getValue.
 */
package com.renbevia.fantasysports.entities.playerInfo;

public enum SeasonStatus {
    Upcoming(1), Open(2), Finished(3), Undefined(4);

    int mValue;

    SeasonStatus(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
