/*
 * Maps prize-fund codes 0 to 11, with 3 left unassigned, to enum constants with localized labels,
 * and offers three lookups: code to label text, code to a separate full-name string resource id,
 * and constant back to its code.
 */
package com.renbevia.fantasysports.constants;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;

public enum PrizeFundTypes {
    Unknown(0,R.string.pr_fond_type_unknown),
    FiftyFifty(1,R.string.pr_fond_type_fifty_fifty),
    Triple(2,R.string.pr_fond_type_triple),
    Sattelite(4,R.string.pr_fond_type_sattelite),
    Bonus(5,R.string.pr_fond_type_bonus),
    Prize(6,R.string.pr_fond_type_prize),
    Percent(7,R.string.pr_fond_type_percent),
    Quadruple(8,R.string.pr_fond_type_quadruple),
    Distributed(9,R.string.pr_fond_type_distributed),
    WinnerTakesAll(10,R.string.pr_fond_type_winner_takes_all),
    None(11,R.string.pr_fond_type_none);

    /**
     * Numeric code shared by all three lookups; no constant uses 3.
     */
    private int prizeFundType;
    private int stringValue;

    PrizeFundTypes(int type,int value) {
        this.prizeFundType = type;
        this.stringValue = value;
    }

    private int getPrizeFundType() {
        return prizeFundType;
    }

    @Override
    public String toString() {
        return DataController.getResources().getString(stringValue);
    }

    public static String getValueByIndex(int index){
        for (int i = 0; i < PrizeFundTypes.values().length; i++) {
            if (PrizeFundTypes.values()[i].getPrizeFundType()==index)
                return PrizeFundTypes.values()[i].toString();
        }
        // Codes without a constant, such as 3 or 12, give an empty string.
        return "";
    }

    /**
     * Returns a resource id rather than text; code 3, negative codes and anything above 11 reach
     * default and give unknown, the same result as code 0.
     */
    public static int getFullTypeByIndex(int index){
        int result = R.string.unknown;
        switch (index){
            default:
                result = R.string.unknown;
                break;
            case 0:
                result = R.string.unknown;
                break;
            case 1:
                result = R.string.fifty_fifty;
                break;
            case 2:
                result = R.string.triple;
                break;
            case 4:
                result = R.string.sattelite;
                break;
            case 5:
                result = R.string.bonus;
                break;
            case 6:
                result = R.string.prize;
                break;
            case 7:
                result = R.string.percent;
                break;
            case 8:
                result = R.string.quadruple;
                break;
            case 9:
                result = R.string.distributed;
                break;
            case 10:
                result = R.string.winner_takes_all;
                break;
            case 11:
                result = R.string.rd_none;
                break;
        }
        return result;
    }

    /**
     * Overloads the enum's built-in valueOf(String) with a reverse lookup, so Bonus yields 5. A
     * null argument matches no constant, because equals on an enum constant is identity, and falls
     * through to 0, the same code Unknown has.
     */
    public static int valueOf(PrizeFundTypes prizeFundTypes)
    {
        for(int i=0; i<PrizeFundTypes.values().length; i++)
        {
            if (PrizeFundTypes.values()[i].equals(prizeFundTypes))
            {
                return PrizeFundTypes.values()[i].getPrizeFundType();
            }
        }
        return 0;
    }
}
