/*
 * Adapts the shared GameSocketHandler to a GameDataReceiver: outgoing requests pass from sendData
 * to the handler's send, and each incoming message comes back through onMessage to
 * receiver.onMessageGame with the rid argument dropped. Constructing an instance immediately
 * starts a connect on the singleton handler with this object as its connector, so the newest
 * controller replaces any earlier one as the handler's callback target.
 */
package com.renbevia.fantasysports.network.socket;

import android.content.Context;

import com.renbevia.fantasysports.network.interfaces.GameDataReceiver;
import com.renbevia.networker.NetworkConnector;

public class GameSocketController implements NetworkConnector {

    private final GameSocketHandler socketClient;
    private GameDataReceiver receiver;
    private String hostName;

    public GameSocketController(Context context, String hostName, GameDataReceiver gameDataReceiver) {
        this.hostName = hostName;
        this.receiver = gameDataReceiver;
        socketClient = GameSocketHandler.getSocketHandler();
        socketClient.connect(context, hostName, this);
    }

    @Override
    public void init() {

    }

    @Override
    public void sendData(String obj) {
        // Request bodies may hold passwords, so only the host is logged
        System.out.println("HOSTNAME: " + " sendDataGame " + hostName);
        socketClient.send(obj);
    }

    @Override
    public void onMessage(String data, int rid) {
        receiver.onMessageGame(data);
    }

    @Override
    public void onError(String data, int errorType) {

    }

    public GameSocketHandler getSocketClient() {
        return socketClient;
    }

}
