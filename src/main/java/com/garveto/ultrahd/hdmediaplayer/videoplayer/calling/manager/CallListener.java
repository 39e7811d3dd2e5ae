package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.manager;

import org.json.JSONObject;

/**
 * The screen that takes incoming calls: the signalling client hands it every offer it receives.
 */
public interface CallListener {
    void startCallActivity(JSONObject offer, boolean isVideoCall);
}
