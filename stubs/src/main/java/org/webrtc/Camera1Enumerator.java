/*
 * Fakes WebRTC's camera list with two fixed cameras whose capturers only track a flag and the
 * current name.
 */
package org.webrtc;

/**
 * Stand-in for WebRTC's Camera1Enumerator (the camera is not rebuilt): lists a front and a back
 * camera and makes capturers that switch between them.
 */
public class Camera1Enumerator {

    private static final String[] DEVICE_NAMES = {"Camera 1, Facing front", "Camera 0, Facing back"};

    public Camera1Enumerator(boolean captureToTexture) {
    }

    public String[] getDeviceNames() {
        // Fixed names, unlike WebRTC, which lists the device's cameras.
        return DEVICE_NAMES.clone();
    }

    public boolean isFrontFacing(String deviceName) {
        return deviceName != null && deviceName.endsWith("front");
    }

    public CameraVideoCapturer createCapturer(final String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraVideoCapturer() {
            private String current = deviceName;
            private boolean capturing;

            @Override
            public void startCapture(int width, int height, int framerate) {
                capturing = true;
            }

            @Override
            public void stopCapture() {
                capturing = false;
            }

            @Override
            public void switchCamera(CameraSwitchHandler switchEventsHandler) {
                if (!capturing) {
                    if (switchEventsHandler != null) {
                        switchEventsHandler.onCameraSwitchError("Camera is not capturing");
                    }
                    return;
                }
                current = DEVICE_NAMES[0].equals(current) ? DEVICE_NAMES[1] : DEVICE_NAMES[0];
                if (switchEventsHandler != null) {
                    switchEventsHandler.onCameraSwitchDone(isFrontFacing(current));
                }
            }

            @Override
            public void dispose() {
                capturing = false;
            }
        };
    }
}
