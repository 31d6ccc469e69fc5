/*
 * Plain int codes for contest states, numbered 1 to 9. Nothing in the type system ties them to the
 * status fields, so any int can be stored there.
 */
package com.renbevia.fantasysports.entities.lobby;

public class ContestStatus {
    public static final int LIVE = 1;
    public static final int UPCOMING = 2;
    public static final int FINISHED = 3;
    public static final int CANCELED = 4;
    public static final int INACTIVE = 5;
    public static final int FINISHED_AND_NOT_VISIBLE = 6;
    public static final int INVISIBLE = 7;
    public static final int OPEN = 8;
    public static final int VERIFICATION = 9;
}
