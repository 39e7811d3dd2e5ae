package org.webrtc;

/**
 * Stand-in for WebRTC's MediaConstraints (the media engine is not rebuilt): the call code passes
 * empty constraints, so this holds none.
 */
public class MediaConstraints {
}
