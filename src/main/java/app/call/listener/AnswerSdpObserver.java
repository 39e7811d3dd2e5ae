package app.call.listener;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.CallActivity;

import app.call.signalling.SignallingClient;
import app.call.util.SimpleSdpObserver;

import j.a.c_2;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

/**
 * Counterpart of OfferSdpObserver for answers: applies the created answer locally, then sends it
 * to activity.peerId without a session id.
 */
public class AnswerSdpObserver extends SimpleSdpObserver {
    public final CallActivity activity;

    @Override
    public void onCreateSuccess(final SessionDescription sessionDescription) {
        activity.peerConnection.setLocalDescription(new SimpleSdpObserver(CipherClient.lclsetlcl()), sessionDescription);
        try {
            c_2 sdpMsgObject = new c_2();
            sdpMsgObject.y(CipherClient.sdp(), sessionDescription.description);
            SignallingClient.getInstance().sendAnswer(sessionDescription, sdpMsgObject, activity.peerId);
        } catch (j.a.b_2 e) {
            e.printStackTrace();
        }
    }

    public AnswerSdpObserver(CallActivity activity, String Tag) {
        super(Tag);
        this.activity = activity;
    }
}
