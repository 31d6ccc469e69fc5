/*
 * Lists game styles, each pairing a numeric id with an Android string resource for its display
 * name. getGameStyleById compares the id with each constant in declaration order and returns that
 * style's localized name from the given Context. When no id matches, it returns an empty string,
 * which ids 2 and 3 also get because no constant uses them.
 */
package com.renbevia.fantasysports.entities;

import android.content.Context;

import com.renbevia.fantasysports.R;

public enum GameStyles {
    Classic(0, R.string.gs_classic), PickEm(1, R.string.gs_pickem), ExpressClassic(4, R.string.gs_ex_classic), ExpressPickEm(5, R.string.gs_ex_pickem), FantasyHeroes(6, R.string.gs_fantasy_heroes);

    /**
     * Package-private, so code in this package can read or change these values directly without
     * the getters.
     */
    int gameStyleId;
    int gameName;

    GameStyles(int gsId, int name) {
        gameStyleId = gsId;
        gameName = name;
    }

    /**
     * Adding a constant does not extend this lookup; a new style needs its own branch or it maps
     * to "".
     */
    public static String getGameStyleById(int id, Context context) {
        if (id == Classic.getId()) {
            return Classic.getGameName(context);
        }
        if (id == PickEm.getId()) {
            return PickEm.getGameName(context);
        }
        if (id == ExpressClassic.getId()) {
            return ExpressClassic.getGameName(context);
        }
        if (id == ExpressPickEm.getId()) {
            return ExpressPickEm.getGameName(context);
        }
        if (id == FantasyHeroes.getId()) {
            return FantasyHeroes.getGameName(context);
        } else return "";
    }

    public int getId() {
        return gameStyleId;
    }

    /**
     * Resolves the resource through context.getString each call, so the text follows the Context's
     * current locale and a null Context throws.
     */
    public String getGameName(Context context) {
        return context.getString(gameName);
    }
}
