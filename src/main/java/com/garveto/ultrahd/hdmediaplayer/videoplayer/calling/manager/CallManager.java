package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.manager;

import android.app.Activity;

import com.chat.client.socket.core.Connection;

import app.call.signalling.SignallingClient;

/**
 * Holds the signalling connection and the screen that takes incoming calls.
 */
public class CallManager {
    private static CallManager instance;

    /** Receives incoming offers; the search screen registers itself here. */
    public CallListener callListener;
    /** The connection made by the last connect, or null before any. */
    public Connection connection;

    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    /**
     * Connects to the signalling server and logs in as username (or keeps the connection that is
     * already up). The returned connection turns connected once the server has given the id.
     */
    public Connection createCall(String username, Activity activity) {
        connection = SignallingClient.getInstance().connect(activity, username);
        return connection;
    }
}
