/*
 * Callback for receiving a game message as one raw string.
 */
package com.renbevia.fantasysports.network.interfaces;

public interface GameDataReceiver {
    void onMessageGame(String message);
}
