package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import app.call.AppController;

/**
 * Holder of the text chat's state (not an Application: AppController is the app's one).
 * uuid is this user's id: the MQTT client id of ChatService_End, so the topic that peers
 * publish to, and the "uuid" sent to the chat servers. The profile fields are what the
 * "new"/"ack" messages carry. instance and connectionManager start the chat service.
 */
public class MainChatsApp {

    /** Same rule and same stored value as ChatService_End.getUniqueId(). */
    public static String uuid = readUuid(AppController.instance);
    public static String userName, userGender, userCountry;

    public static final MainChatsApp instance = new MainChatsApp();
    public static final MainChatsApp connectionManager = instance;

    /** The "UNIQUE_ID" default preference, else ANDROID_ID, stored back under that key. */
    public static String readUuid(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String id = preferences.getString("UNIQUE_ID", null);
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            preferences.edit().putString("UNIQUE_ID", id).commit();
        }
        return id;
    }

    /**
     * Starts ChatService_End, which makes and connects the MQTT client when there is none.
     * With alwaysStart false nothing happens while a client exists.
     */
    public void connect(boolean alwaysStart) {
        Context context = AppController.instance;
        if (uuid == null) {
            uuid = readUuid(context);
        }
        if (!alwaysStart && ChatService_End.mqttClient != null) {
            return;
        }
        context.startService(new Intent(context, ChatService_End.class));
    }

    /** Called when a publish finds the client not connected; same as connect. */
    public void reconnect(boolean alwaysStart) {
        connect(alwaysStart);
    }
}
