package com.garveto.ultrahd.hdmediaplayer.videoplayer.videoplayerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The app's video view: a VideoView that drives a UniversalMediaController and tells an optional
 * VideoViewCallback when playback starts or pauses.
 */
public class UniversalVideoView extends VideoView {

    /** Playback events; every method has a no-op default, so callers override only what they need. */
    public interface VideoViewCallback {
        default void onStart() {
        }

        default void onPause() {
        }
    }

    private UniversalMediaController controller;
    private VideoViewCallback callback;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        controller.setVideoView(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        super.start();
        if (callback != null) {
            callback.onStart();
        }
        if (controller != null) {
            controller.update();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null) {
            callback.onPause();
        }
        if (controller != null) {
            controller.update();
        }
    }
}
