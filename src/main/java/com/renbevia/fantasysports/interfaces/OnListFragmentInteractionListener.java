/*
 * Host callbacks for a player list: add or remove a player, chosen by forAdd; count players by
 * position ID; and open a player's info page.
 */
package com.renbevia.fantasysports.interfaces;

import com.renbevia.fantasysports.entities.LineupPlayer;

public interface OnListFragmentInteractionListener {
    void onListFragmentInteraction(LineupPlayer item, boolean forAdd);

    int getPlayersCountByPosition(int positionID);

    void openPlayerInfoPage(LineupPlayer item);
}
