/*
 * Keeps one process-wide WebSocket connection and relays its events to whichever NetworkConnector
 * last called connect. connect builds a runnable that lazily creates the WebSocketClient and
 * connects when ConnectionChecker reports a network and the app is in the foreground or has not
 * connected yet; without a network it reports an error and reschedules itself after 8 seconds
 * while the app is visible. onDisconnect and onError report to the connector and repost the same
 * runnable after 3 seconds, so each disconnect or error schedules another attempt. The handler,
 * runnable and connector are replaced on every connect call.
 */
package com.renbevia.fantasysports.network.socket;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.renbevia.fantasysports.R;
import com.renbevia.networker.NetworkConnector;
import com.renbevia.networker.utils.ConnectionChecker;
import com.renbevia.networker.utils.socket.WebSocketClient;
import com.sjl.foreground.Foreground;

import java.lang.ref.WeakReference;
import java.net.URI;

public class GameSocketHandler implements WebSocketClient.Listener {
    private static final String TAG = "GameSocketHandler";
    /**
     * Lazily created singleton; the constructor is private, so getSocketHandler is the only way to
     * obtain an instance.
     */
    private static GameSocketHandler socket;
    private WebSocketClient client;
    private NetworkConnector networkConnector;
    /**
     * Static and cleared only after a connect is issued, so the first attempt that finds a network
     * may connect in the background; later attempts need the foreground.
     */
    private static boolean firstConnect = true;
    private ConnectionChecker connectionChecker;
    /**
     * Held weakly and replaced only when none is stored yet or the earlier Context has been
     * collected; connectionChecker is recreated at the same moment.
     */
    private WeakReference<Context> context;
    private Handler handler;
    private Runnable runnable;

    private GameSocketHandler() {
    }

    public static GameSocketHandler getSocketHandler() {
        if (socket == null) {
            socket = new GameSocketHandler();
        }
        return socket;
    }

    public WebSocketClient getClient() {
        return client;
    }

    public void connect(final Context context, final String hostName, NetworkConnector networkConnector) {
        if (this.context == null || this.context.get() == null) {
            this.context = new WeakReference<>(context);
            connectionChecker = new ConnectionChecker();
        }
        this.networkConnector = networkConnector;
        // A fresh Handler on every connect, bound to the calling thread's Looper; the no-argument
        // constructor requires that thread to have one, such as the main thread.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (client == null) {
                    // Created once with the hostName of the run that first reaches here; later
                    // connect calls with another host reuse this client, and retries call connect
                    // on the same instance.
                    client = new WebSocketClient(URI.create(hostName), socket, null);
                }
                if (connectionChecker.isConnectionExist(context)) {
                    if (isInForeground() || firstConnect) {
                        client.connect();
                        firstConnect = false;
                    }
                } else {
                    // No network: retry later while the app is visible
                    handler.removeCallbacksAndMessages(null);
                    if (isInForeground()) {
                        handler.postDelayed(this, 8000);
                    }
                    // Error type 2 reports the missing connection whether or not a retry was
                    // scheduled.
                    networkConnector.onError(context.getString(R.string.no_internet), 2);
                }
            }
        };
        handler.post(runnable);
    }

    @Override
    public void onConnect() {
        Log.v(TAG, "SocketHandler Connected! " + client);
        // Signals success to the connector as the text connected with code 200.
        networkConnector.onMessage("connected", 200);
    }

    @Override
    public void onMessage(String data) {
        // Text frames are forwarded with rid -1, since no rid is parsed here.
        networkConnector.onMessage(data, -1);
    }

    @Override
    public void onMessage(byte[] data) {
        // Binary frames are decoded with the platform default charset before forwarding.
        networkConnector.onMessage(new String(data), -1);
    }

    @Override
    public void onDisconnect(int code, String reason) {
        networkConnector.onError(reason, code);
        // Clearing queued callbacks first leaves at most one pending retry on this handler,
        // replacing any 8-second one from the no-network branch.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, 3000);
    }

    @Override
    public void onError(Exception error) {
        networkConnector.onError(error.getMessage(), -1);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, 3000);

    }

    public void send(String data) {
        // Until the first run creates the client, data sent here is dropped without notice.
        if (client != null) {
            client.send(data);
        }
    }

    public void send(byte[] data){
        if (client != null) {
            client.send(data);
        }
    }

    private boolean isInForeground() {
        return Foreground.get().isForeground();
    }
}
