/*
 * Lists the supported odds display formats as plain constants without data.
 */
package com.renbevia.fantasysports.entities;

public enum OddTypes {
    DECIMAL,
    FRACTIONAL,
    AMERICAN,
    HONG_KONG,
    MALAY,
    INDO,

}
