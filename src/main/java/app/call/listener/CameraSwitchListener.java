package app.call.listener;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.CallActivity;

import org.webrtc.CameraVideoCapturer;

public class CameraSwitchListener implements CameraVideoCapturer.CameraSwitchHandler {
    public final CallActivity activity;

    @Override
    public void onCameraSwitchDone(boolean isFrontCamera) {
        // isFrontCamera is true when the new camera faces the user, and only that preview is mirrored.
        if (isFrontCamera) {
            activity.localVideoView.setMirror(true);
        } else{
            activity.localVideoView.setMirror(false);
        }
    }

    /**
     * Switch errors are ignored, and the mirror setting stays as it was.
     */
    @Override
    public void onCameraSwitchError(String errorDescription) {

    }

    public CameraSwitchListener(CallActivity activity) {
        this.activity = activity;
    }
}
