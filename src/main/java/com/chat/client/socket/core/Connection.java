package com.chat.client.socket.core;

/**
 * The app's one signalling connection as its callers see it. {@code connected} is true while the
 * socket is connected and logged in (the server has given this user its id), and false otherwise;
 * app.call.signalling.SignallingClient keeps it up to date.
 */
public class Connection {
    public volatile boolean connected;
}
