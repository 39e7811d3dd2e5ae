package com.garveto.ultrahd.hdmediaplayer.videoplayer.activities;

/**
 * Back step shared by the folder and list screens. Each caller has already called finish(), which
 * closes the screen and brings back the one below it as it was, so nothing is left to do here.
 */
public final class BackNavigation {

    private BackNavigation() {
    }

    public static void onBack() {
    }
}
