package org.webrtc;

/**
 * Stand-in for WebRTC's SdpObserver (the media engine is not rebuilt): results of creating and
 * setting session descriptions.
 */
public interface SdpObserver {
    void onCreateSuccess(SessionDescription sessionDescription);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
