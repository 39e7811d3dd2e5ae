package org.webrtc;

/**
 * Stand-in for WebRTC's AudioSource (the media engine is not rebuilt): the microphone source.
 */
public class AudioSource {
}
