package com.renbevia.networker;

/**
 * Base of the app's connection handler, which adds the socket controllers it needs.
 */
public class MainConnectionHandler {
}
