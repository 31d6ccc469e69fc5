package com.renbevia.networker;

/**
 * What a socket handler reports to and takes from its controller.
 */
public interface NetworkConnector {

    void init();

    void sendData(String json);

    /**
     * A text frame with rid -1, or "connected" with rid 200 once the socket is open.
     */
    void onMessage(String data, int rid);

    /**
     * A close with its reason and code (0 for a dropped connection), an exception message with -1,
     * or a no-network text with 2.
     */
    void onError(String data, int errorType);
}
