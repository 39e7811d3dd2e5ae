package org.webrtc;

/**
 * Stand-in for WebRTC's AudioTrack (the media engine is not rebuilt): a named track, no sound.
 */
public class AudioTrack {
    private final String id;

    public AudioTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
