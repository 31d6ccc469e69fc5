/*
 * Reports that a request finished, with a flag for a null response and the Contest it concerns.
 */
package com.renbevia.fantasysports.interfaces;

import com.renbevia.fantasysports.entities.lobby.Contest;

public interface OnRequestCompleteListener {
    void onRequestDone(boolean responseNull, Contest mContest);
}
