/*
 * Runs WebSocketClient against an OkHttp MockWebServer. Each listener callback is recorded as a
 * line in heard, and the server side records each text it receives in received. Each queued
 * echoThenClose response serves one connection, so the first test queues two to connect, exchange
 * one request and see the close twice on the same client. The second test points the client at a
 * port with nothing listening, so the failure must arrive through onError. next waits up to ten
 * seconds, so a missing callback fails an assertion with null instead of hanging.
 */
package com.renbevia.networker.utils.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

public class WebSocketClientTest {

    private final MockWebServer server = new MockWebServer();
    /** What the client's listener heard, in order. */
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
    /** What the server received. */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    /**
     * Each callback becomes one line of text, so order and content are checked with plain string
     * equality; byte frames are decoded as UTF-8 to compare like text.
     */
    private final WebSocketClient.Listener listener = new WebSocketClient.Listener() {
        @Override
        public void onConnect() {
            heard.add("connect");
        }

        @Override
        public void onMessage(String message) {
            heard.add("text " + message);
        }

        @Override
        public void onMessage(byte[] data) {
            heard.add("bytes " + new String(data, StandardCharsets.UTF_8));
        }

        @Override
        public void onDisconnect(int code, String reason) {
            heard.add("disconnect " + code + " " + reason);
        }

        @Override
        public void onError(Exception error) {
            heard.add("error " + error.getClass().getSimpleName());
        }
    };

    /**
     * Shutting the server down after each test frees its port and threads even when an assertion
     * failed.
     */
    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** A server socket that answers the first text with a text and bytes, then closes. */
    private MockResponse echoThenClose() {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.add(text);
                // One text frame, one binary frame, then a close with code 1000 and reason bye;
                // the listener must report them in that order.
                webSocket.send("{\"code\":0,\"rid\":10,\"data\":{\"sid\":\"SID-1\"}}");
                webSocket.send(ByteString.encodeUtf8("{\"code\":0,\"rid\":0}"));
                webSocket.close(1000, "bye");
            }
        });
    }

    private String next() throws InterruptedException {
        return heard.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void exchangesFramesReportsTheCloseAndConnectsAgain() throws Exception {
        server.enqueue(echoThenClose());
        server.enqueue(echoThenClose());
        server.start();
        WebSocketClient client = new WebSocketClient(URI.create("ws://localhost:" + server.getPort() + "/swarm"), listener, null);

        for (int round = 1; round <= 2; round++) {
            // The same client connects again after the server closed it, so it must be able to
            // reopen a finished socket.
            client.connect();
            // a frame sent while the socket opens goes out once it is open
            client.send("{\"command\":\"request_session\",\"rid\":" + round + "}");
            assertEquals("connect", next());
            assertEquals("{\"command\":\"request_session\",\"rid\":" + round + "}", received.poll(10, TimeUnit.SECONDS));
            assertEquals("text {\"code\":0,\"rid\":10,\"data\":{\"sid\":\"SID-1\"}}", next());
            assertEquals("bytes {\"code\":0,\"rid\":0}", next());
            assertEquals("disconnect 1000 bye", next());
        }
        // Only the first upgrade request is taken; it shows the path from the URI reached the
        // server.
        assertEquals("/swarm", server.takeRequest().getPath());
    }

    @Test
    public void unreachableServerIsReportedAsAnError() throws Exception {
        int port;
        // Binding port 0 lets the system choose a free port, and closing the socket at once leaves
        // nothing listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        new WebSocketClient(URI.create("ws://localhost:" + port + "/swarm"), listener, null).connect();
        String event = next();
        assertTrue(event, event.startsWith("error "));
    }
}
