package org.webrtc;

/**
 * Stand-in for WebRTC's CameraVideoCapturer (the camera is not rebuilt): a capturer that can be
 * started, stopped and switched between the device's cameras. It captures nothing.
 */
public interface CameraVideoCapturer {

    /** Result of {@link #switchCamera}. */
    interface CameraSwitchHandler {
        /** @param isFrontCamera whether the camera now in use faces the user */
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    /** Camera events; the stand-in reports none. */
    interface CameraEventsHandler {
    }

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void switchCamera(CameraSwitchHandler switchEventsHandler);

    void dispose();
}
