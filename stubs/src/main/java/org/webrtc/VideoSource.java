package org.webrtc;

/**
 * Stand-in for WebRTC's VideoSource (the media engine is not rebuilt): the source a camera feeds.
 */
public class VideoSource {
}
