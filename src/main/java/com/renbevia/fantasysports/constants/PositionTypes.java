/*
 * Associates position codes 13, 18, 11 and 14 with localized position labels; getValueByIndex
 * returns the label for a code, or an empty string when no constant matches.
 */
package com.renbevia.fantasysports.constants;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;

public enum PositionTypes {
    GK(13,R.string.position_type_goalkeeper),
    DF(18,R.string.position_type_defender),
    MF(11,R.string.position_type_midfielder),
    FW(14,R.string.position_type_forward);

    /**
     * Holds the position code; the values 13, 18, 11 and 14 are the same position ids that
     * LineupController sorts into its GK, DF, MF and FW lists.
     */
    private int contestType;
    private int stringValue;

    PositionTypes(int type,int value) {
        this.contestType = type;
        this.stringValue = value;
    }

    private int getContestType() {
        return contestType;
    }

    @Override
    public String toString() {
        return DataController.getResources().getString(stringValue);
    }

    public static String getValueByIndex(int index){
        for (int i = 0; i < PositionTypes.values().length; i++) {
            if (PositionTypes.values()[i].getContestType()==index)
                return PositionTypes.values()[i].toString();
        }
        return "";
    }
}
