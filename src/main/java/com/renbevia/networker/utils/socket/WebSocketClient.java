package com.renbevia.networker.utils.socket;

import org.apache.http.message.BasicNameValuePair;

import java.io.EOFException;
import java.net.URI;
import java.util.List;

import javax.net.ssl.SSLException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * A websocket client over OkHttp. The listener is called on OkHttp's reader thread. After a close
 * or a failure the same client can connect again.
 */
public class WebSocketClient {

    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        /**
         * The close code and reason; code 0 with "EOF" or "SSL" when the connection dropped.
         */
        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final URI mURI;
    private final Listener mListener;
    private final List<BasicNameValuePair> mExtraHeaders;
    private WebSocket mSocket;

    public WebSocketClient(URI uri, Listener listener, List<BasicNameValuePair> extraHeaders) {
        mURI = uri;
        mListener = listener;
        mExtraHeaders = extraHeaders;
    }

    /**
     * Opens the socket unless it is already open or opening.
     */
    public synchronized void connect() {
        if (mSocket != null) {
            return;
        }
        Request.Builder request = new Request.Builder().url(mURI.toString());
        if (mExtraHeaders != null) {
            for (BasicNameValuePair header : mExtraHeaders) {
                request.header(header.getName(), header.getValue());
            }
        }
        mSocket = CLIENT.newWebSocket(request.build(), new SocketListener());
    }

    /**
     * Starts a normal close; the listener hears of it through onDisconnect.
     */
    public synchronized void disconnect() {
        if (mSocket != null) {
            mSocket.close(1000, null);
        }
    }

    /**
     * Frames sent while the socket is opening go out once it is open; without a socket they are
     * dropped.
     */
    public synchronized void send(String data) {
        if (mSocket != null) {
            mSocket.send(data);
        }
    }

    public synchronized void send(byte[] data) {
        if (mSocket != null) {
            mSocket.send(ByteString.of(data));
        }
    }

    private synchronized void release(WebSocket webSocket) {
        if (mSocket == webSocket) {
            mSocket = null;
        }
    }

    private class SocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            mListener.onConnect();
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            mListener.onMessage(text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            mListener.onMessage(bytes.toByteArray());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the server's close; the server's code may be one that can't be sent back.
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            release(webSocket);
            mListener.onDisconnect(code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            release(webSocket);
            if (t instanceof EOFException) {
                mListener.onDisconnect(0, "EOF");
            } else if (t instanceof SSLException) {
                mListener.onDisconnect(0, "SSL");
            } else {
                mListener.onError(t instanceof Exception ? (Exception) t : new Exception(t));
            }
        }
    }
}
