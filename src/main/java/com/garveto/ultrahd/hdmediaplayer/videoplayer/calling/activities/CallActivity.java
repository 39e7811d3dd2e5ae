/*
 * Runs a one-to-one WebRTC video call. onCreate reads the role from the intent and opens the
 * camera and audio tracks. It then builds a peer connection and registers signalling callbacks
 * that accept answers, candidates and hangups only from peerId. The caller then creates an offer,
 * while the callee applies the received offer and creates an answer. endCall releases everything
 * at most once, so the end button, a peer hangup and onDestroy can all reach it.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.UUID;

import app.call.callback.ReportOptionListener;
import app.call.listener.AnswerSdpObserver;
import app.call.listener.CameraSwitchListener;
import app.call.listener.OfferSdpObserver;
import app.call.listener.RemoteVideoAttacher;
import app.call.listener.ReportUserHelper;
import app.call.signalling.SignallingClient;
import app.call.util.SimpleSdpObserver;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

/**
 * Video call with one peer. The caller (extra init() true, peer in cuid()/cuname()) sends an
 * offer; the callee (offer JSON in rtcjsn()) answers it. The end button, back, or the peer's hangup
 * closes the call and the screen.
 */
public class CallActivity extends AppCompatActivity {
    /**
     * Created in onCreate and disposed last in endCall; onDestroy treats a null factory as a sign
     * that setup never ran.
     */
    public PeerConnectionFactory factory;
    public PeerConnection peerConnection;
    public CameraVideoCapturer videoCapturer;
    public VideoTrack localVideoTrack;
    public AudioTrack localAudioTrack;

    public SurfaceViewRenderer localVideoView, remoteVideoView;
    public View endCallButton, switchCameraButton, reportButton;
    public TextView peerNameText;

    public boolean isInitiator, isVideoCall;
    public int peerId;
    public String remoteUuid, remoteName, remoteImage;
    /**
     * Guard that lets endCall run its teardown only once; nothing resets it.
     */
    public boolean callEnded = false;
    /**
     * Kept so endCall can pass the same object to removeCallEvents.
     */
    public SignallingClient.CallEvents callEvents;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as the call screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_call);

        localVideoView = findViewById(R.id.call_local_view);
        remoteVideoView = findViewById(R.id.call_remote_view);
        endCallButton = findViewById(R.id.call_end);
        switchCameraButton = findViewById(R.id.call_switch_camera);
        reportButton = findViewById(R.id.call_report);
        peerNameText = findViewById(R.id.call_peer_name);

        // The extra keys come from CipherClient. A missing initiator flag means this side answers,
        // and a missing video flag means a video call.
        isInitiator = getIntent().getBooleanExtra(CipherClient.init(), false);
        isVideoCall = getIntent().getBooleanExtra(CipherClient.ivcall(), true);
        // Stays null for the caller; for the callee it is read again below to apply the remote
        // offer.
        JSONObject offer = null;
        if (isInitiator) {
            peerId = getIntent().getIntExtra(CipherClient.cuid(), 0);
            remoteName = getIntent().getStringExtra(CipherClient.cuname());
            remoteImage = getIntent().getStringExtra(CipherClient.cuimg());
        } else {
            try {
                // A missing or malformed offer closes the screen before any camera or connection
                // exists, which leaves factory null.
                offer = new JSONObject(getIntent().getStringExtra(CipherClient.rtcjsn()));
                peerId = offer.getInt("from");
                remoteName = offer.optString("name");
                remoteUuid = offer.optString("uuid");
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                return;
            }
        }
        peerNameText.setText(remoteName);

        // Own user id, or 0 if none is stored; it only labels the local tracks and stream.
        int ownId = PreferenceManager.getDefaultSharedPreferences(this).getInt("user_id", 0);
        factory = PeerConnectionFactory.builder().createPeerConnectionFactory();

        Camera1Enumerator enumerator = new Camera1Enumerator(false);
        // Starts from the first listed camera and switches to the first front-facing one, if there
        // is one.
        String cameraName = enumerator.getDeviceNames()[0];
        for (String name : enumerator.getDeviceNames()) {
            if (enumerator.isFrontFacing(name)) {
                cameraName = name;
                break;
            }
        }
        videoCapturer = enumerator.createCapturer(cameraName, null);
        // Requests 1280 by 720 at 30 frames per second.
        videoCapturer.startCapture(1280, 720, 30);
        // Only the preview from a front camera is mirrored.
        localVideoView.setMirror(enumerator.isFrontFacing(cameraName));

        localVideoTrack = factory.createVideoTrack("video_" + ownId, factory.createVideoSource(false));
        localVideoTrack.addSink(localVideoView);
        localAudioTrack = factory.createAudioTrack("audio_" + ownId, factory.createAudioSource(new MediaConstraints()));

        peerConnection = factory.createPeerConnection(new ArrayList<PeerConnection.IceServer>(), new PeerConnection.Observer() {
            @Override
            public void onIceCandidate(IceCandidate candidate) {
                // Each locally gathered candidate is relayed to the peer through the signalling
                // server.
                SignallingClient.getInstance().sendCandidate(candidate, peerId);
            }

            @Override
            public void onAddStream(MediaStream stream) {
                // Only the first remote video track is shown. Attaching it is posted to the UI
                // thread because this observer is called off that thread.
                if (!stream.videoTracks.isEmpty()) {
                    runOnUiThread(new RemoteVideoAttacher(CallActivity.this, stream.videoTracks.get(0)));
                }
            }
        });
        MediaStream localStream = factory.createLocalMediaStream("stream_" + ownId);
        localStream.addTrack(localVideoTrack);
        localStream.addTrack(localAudioTrack);
        // The audio and video tracks travel together in one local stream.
        peerConnection.addStream(localStream);

        callEvents = new SignallingClient.CallEvents() {
            @Override
            public void onAnswer(JSONObject message) {
                // Messages about any other peer are ignored, here and in the two handlers below.
                if (message.optInt("from") != peerId) {
                    return;
                }
                // The answer carries the peer's uuid, which the caller does not get from the
                // intent.
                remoteUuid = message.optString("uuid");
                try {
                    // The SDP text sits inside the message's sdp object under the key from
                    // CipherClient; a parse failure is only logged.
                    peerConnection.setRemoteDescription(new SimpleSdpObserver("setRemoteAnswer"), new SessionDescription(
                            SessionDescription.Type.ANSWER, message.getJSONObject("sdp").getString(CipherClient.sdp())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCandidate(JSONObject message) {
                if (message.optInt("from") != peerId) {
                    return;
                }
                // Missing fields become an empty string or index 0 through the opt getters.
                peerConnection.addIceCandidate(new IceCandidate(message.optString("sdpMid"),
                        message.optInt("sdpMLineIndex"), message.optString("candidate")));
            }

            @Override
            public void onHangup(JSONObject message) {
                if (message.optInt("from") != peerId) {
                    return;
                }
                // Teardown finishes the screen, so it runs on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Passing false means no hangup is sent back, because the peer is the one
                        // that hung up.
                        endCall(false);
                        finish();
                    }
                });
            }
        };
        SignallingClient.getInstance().setCallEvents(callEvents);

        if (isInitiator) {
            // The offer observer receives this activity and a fresh random id.
            peerConnection.createOffer(new OfferSdpObserver(this, "createOffer", UUID.randomUUID().toString()), new MediaConstraints());
        } else {
            try {
                // The remote offer must be set before createAnswer, which needs it to build a
                // matching answer.
                peerConnection.setRemoteDescription(new SimpleSdpObserver("setRemoteOffer"), new SessionDescription(
                        SessionDescription.Type.OFFER, offer.getJSONObject("sdp").getString(CipherClient.sdp())));
                peerConnection.createAnswer(new AnswerSdpObserver(this, "createAnswer"), new MediaConstraints());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        endCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This side hangs up, so the peer is told; the onDestroy that follows then finds
                // callEnded set and does nothing more.
                endCall(true);
                finish();
            }
        });

        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps cameras on the running capturer; the listener receives the outcome.
                videoCapturer.switchCamera(new CameraSwitchListener(CallActivity.this));
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index of the chosen reason, counting from 0 in call_report_reasons, is
                // handed to the report helper.
                final ReportOptionListener reportListener = new ReportUserHelper(CallActivity.this);
                new AlertDialog.Builder(CallActivity.this)
                        .setTitle(R.string.call_report_title)
                        .setItems(R.array.call_report_reasons, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                reportListener.onOptionSelected(which);
                            }
                        })
                        .setNegativeButton(R.string.call_cancel, null)
                        .show();
            }
        });
    }

    /** Closes the connection and the camera once; tells the peer when this side hangs up. */
    public void endCall(boolean notifyPeer) {
        // A second call, such as onDestroy after the end button, returns here.
        if (callEnded) {
            return;
        }
        callEnded = true;
        // Unregistered first, so signalling messages that still arrive do not reach a closed
        // connection.
        SignallingClient.getInstance().removeCallEvents(callEvents);
        if (notifyPeer) {
            SignallingClient.getInstance().sendHangup(peerId);
        }
        if (peerConnection != null) {
            // The connection is closed before the capturer and the factory that made it are
            // released.
            peerConnection.close();
        }
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Disposed even when stopping the capture was interrupted.
            videoCapturer.dispose();
        }
        if (factory != null) {
            factory.dispose();
        }
    }

    @Override
    public void onDestroy() {
        // factory is null only when onCreate left early, so there is nothing to end. Otherwise
        // this covers leaving by back, and endCall tells the peer unless the call has already
        // ended.
        if (factory != null) {
            endCall(true);
        }
        super.onDestroy();
    }
}
