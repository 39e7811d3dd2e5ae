package org.webrtc;

/**
 * Stand-in for WebRTC's VideoSink (the media engine is not rebuilt): something a
 * {@link VideoTrack} draws into. No frames exist in the stand-in, so it has no members.
 */
public interface VideoSink {
}
