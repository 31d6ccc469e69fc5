/*
 * Maps numeric contest-duration codes to enum constants, each rendered as a localized string
 * loaded through DataController's resources; getValueByIndex scans the constants for a matching
 * code and returns its text.
 */
package com.renbevia.fantasysports.constants;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;

public enum ContestDurationTypes  {
    Daily(1,R.string.duration_daily),
    Short(2,R.string.duration_short),
    Long(3,R.string.duration_long),
    TournamentFull(4,R.string.duration_full),
    Counter(5,R.string.duration_cuounter);

    /**
     * Numeric code matched by getValueByIndex, so code 3 yields Long's text.
     */
    private int durationType;
    private int stringValue;

    ContestDurationTypes(int type,int value) {
        this.durationType = type;
        this.stringValue = value;
    }

    private int getDurationType() {
        return durationType;
    }

    @Override
    public String toString() {
        return DataController.getResources().getString(stringValue);
    }

    public static String getValueByIndex(int index){
        for (int i = 0; i < ContestDurationTypes.values().length; i++) {
            if (ContestDurationTypes.values()[i].getDurationType()==index)
                return ContestDurationTypes.values()[i].toString();
        }
        // Codes with no constant, such as 0 or 6, give an empty string rather than null.
        return "";
    }
}
