/*
 * Maps numeric contest-type codes to enum constants whose toString loads a localized label via
 * DataController; lookup by code returns either that label or a separate string resource id.
 */
package com.renbevia.fantasysports.constants;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;

public enum ContestTypes {
    H2H(1,R.string.contest_type_h2h),
    Regular(2,R.string.contest_type_regular),
    H2HMatrix(3,R.string.contest_type_h2h_matrix);

    private int contestType;
    private int stringValue;

    ContestTypes(int type,int value) {
        this.contestType = type;
        this.stringValue = value;
    }

    public int getContestType() {
        return contestType;
    }

    @Override
    public String toString() {
        return DataController.getResources().getString(stringValue);
    }

    public static String getValueByIndex(int index){
        for (int i = 0; i < ContestTypes.values().length; i++) {
            if (ContestTypes.values()[i].getContestType()==index)
                return ContestTypes.values()[i].toString();
        }
        // Unknown codes give an empty string rather than null.
        return "";
    }

    /**
     * Returns a string resource id, not text: code 1 yields head_2_head, while code 2, code 3 and
     * any unmatched code all yield regular.
     */
    public static int getContestTypeByIndex(int index){
        int result = R.string.regular;
        if (index == ContestTypes.H2H.contestType){
            result = R.string.head_2_head;
        } else if (index == ContestTypes.Regular.contestType){
            result = R.string.regular;
        }
        return result;
    }
}
