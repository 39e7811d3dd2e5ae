/*
 * Counterpart for SDP offers. Once an offer is created it becomes the local description of the
 * CallActivity's peerConnection, and is then sent through SignallingClient with the peer id,
 * Boolean.TRUE and the sessionId fixed at construction.
 */
package app.call.listener;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.CallActivity;

import app.call.signalling.SignallingClient;
import app.call.util.SimpleSdpObserver;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

public class OfferSdpObserver extends SimpleSdpObserver {
    public final CallActivity activity;
    /**
     * Passed unchanged to sendOffer, so each observer is bound to one session.
     */
    public final String sessionId;

    @Override
    public void onCreateSuccess(final SessionDescription sessionDescription) {
        activity.peerConnection.setLocalDescription(new SimpleSdpObserver(CipherClient.lclsetlcldes()), sessionDescription);
        try {
            JSONObject sdpMsgObject = new JSONObject();
            sdpMsgObject.put(CipherClient.sdp(), sessionDescription.description);
            SignallingClient.getInstance().sendOffer(sessionDescription, sdpMsgObject, activity.peerId, Boolean.TRUE, sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public OfferSdpObserver(CallActivity activity, String tag, String sessionId) {
        super(tag);
        this.activity = activity;
        this.sessionId = sessionId;
    }
}
