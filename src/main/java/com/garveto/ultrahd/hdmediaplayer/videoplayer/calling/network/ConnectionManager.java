package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.network;

import android.app.Activity;

import com.chat.client.socket.core.Connection;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.manager.CallManager;

/**
 * Entry of the login screen: connects the one signalling connection for the given user name.
 */
public class ConnectionManager {
    private static ConnectionManager instance;

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    public Connection connect(String username, Activity activity) {
        return CallManager.getInstance().createCall(username, activity);
    }
}
