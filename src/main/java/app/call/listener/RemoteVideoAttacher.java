/*
 * Runnable that makes the CallActivity's remote video view visible and attaches it as a sink of
 * the given remote VideoTrack, so incoming frames are drawn there.
 */
package app.call.listener;

import android.view.View;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.CallActivity;

import org.webrtc.VideoTrack;

public class RemoteVideoAttacher implements Runnable {
    public final CallActivity activity;
    public final VideoTrack track;

    @Override
    public void run() {
        // Android views may only be changed on the main thread, so run() must execute there; if
        // addSink throws, the error is logged and the view stays visible without a sink.
        try {
            activity.remoteVideoView.setVisibility(View.VISIBLE);
            track.addSink(activity.remoteVideoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RemoteVideoAttacher(CallActivity activity, VideoTrack track) {
        this.activity = activity;
        this.track = track;
    }
}
