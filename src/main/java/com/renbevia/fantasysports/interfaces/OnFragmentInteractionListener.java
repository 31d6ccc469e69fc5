/*
 * A callback through which a fragment passes a LineupPlayer to its host.
 */
package com.renbevia.fantasysports.interfaces;

import com.renbevia.fantasysports.entities.LineupPlayer;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(LineupPlayer item);
}
