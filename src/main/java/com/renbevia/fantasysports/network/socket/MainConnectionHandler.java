/*
 * Extends the networker library's MainConnectionHandler with a factory for game sockets; each call
 * returns a new GameSocketController, whose constructor starts a connect on the shared
 * GameSocketHandler.
 */
package com.renbevia.fantasysports.network.socket;

import android.content.Context;

import com.renbevia.fantasysports.network.interfaces.GameDataReceiver;

public class MainConnectionHandler extends com.renbevia.networker.MainConnectionHandler {


    public GameSocketController initGameSocketController(Context context, String hostName, GameDataReceiver gameDataReceiver) {
        return new GameSocketController(context, hostName, gameDataReceiver);
    }



}
