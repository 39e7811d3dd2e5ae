/*
 * Handles a successfully created SDP answer. It applies the answer as the local description of the
 * CallActivity's peerConnection, then sends it to the peer named by activity.peerId through the
 * SignallingClient singleton.
 */
package app.call.listener;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.CallActivity;

import app.call.signalling.SignallingClient;
import app.call.util.SimpleSdpObserver;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

public class AnswerSdpObserver extends SimpleSdpObserver {
    public final CallActivity activity;

    @Override
    public void onCreateSuccess(final SessionDescription sessionDescription) {
        // The local description is requested first, and the send below does not wait for the
        // observer passed here to report success.
        activity.peerConnection.setLocalDescription(new SimpleSdpObserver(CipherClient.lclsetlcl()), sessionDescription);
        try {
            JSONObject sdpMsgObject = new JSONObject();
            sdpMsgObject.put(CipherClient.sdp(), sessionDescription.description);
            SignallingClient.getInstance().sendAnswer(sessionDescription, sdpMsgObject, activity.peerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public AnswerSdpObserver(CallActivity activity, String tag) {
        super(tag);
        this.activity = activity;
    }
}
