/*
 * Two time-display formats; getFormatType maps id 0 to HOURS12 and 1 to HOURS24, and any other id,
 * negative ones included, falls back to HOURS12.
 */
package com.renbevia.fantasysports.entities;

public enum FormatTypes {
    HOURS12, HOURS24;

    public static FormatTypes getFormatType(int id) {
        switch (id) {
            case 0:
                return HOURS12;
            case 1:
                return HOURS24;
            default:
                return HOURS12;
        }
    }
}
