/*
 * Imitates a peer connection by queuing SDP text work and callbacks on the factory's signalling
 * thread; unlike WebRTC, nothing is sent over a network.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in for WebRTC's PeerConnection (the media engine is not rebuilt). It carries no media: an
 * offer or answer is plain SDP text listing the local streams' video tracks
 * ({@code a=msid:<stream> <track>} under {@code m=video}), setting a local description yields one
 * host candidate, and setting a remote description reports every video track listed in it through
 * {@link Observer#onAddStream}. Everything runs on the factory's signalling thread, as in WebRTC.
 */
public class PeerConnection {

    /** A STUN/TURN server; the stand-in gathers loopback host candidates only, so it holds none. */
    public static class IceServer {
    }

    /** Callbacks from the connection, made on the signalling thread. */
    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);
    }

    private final ExecutorService signallingThread;
    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean closed;

    PeerConnection(ExecutorService signallingThread, Observer observer) {
        this.signallingThread = signallingThread;
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        synchronized (localStreams) {
            return localStreams.add(stream);
        }
    }

    /**
     * The constraints are ignored in this stub, unlike WebRTC, which applies them to the offer.
     */
    public void createOffer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        run(new Runnable() {
            @Override
            public void run() {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, describe()));
            }
        });
    }

    public void createAnswer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        run(new Runnable() {
            @Override
            public void run() {
                if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                    sdpObserver.onCreateFailure("createAnswer needs a remote offer");
                    return;
                }
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, describe()));
            }
        });
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription description) {
        run(new Runnable() {
            @Override
            public void run() {
                localDescription = description;
                sdpObserver.onSetSuccess();
                // One fixed loopback host candidate is reported for each local description, unlike
                // WebRTC, which gathers candidates from the network interfaces.
                observer.onIceCandidate(new IceCandidate("0", 0,
                        "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host"));
            }
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription description) {
        run(new Runnable() {
            @Override
            public void run() {
                if (description == null || description.description == null) {
                    sdpObserver.onSetFailure("empty description");
                    return;
                }
                remoteDescription = description;
                sdpObserver.onSetSuccess();
                boolean video = false;
                for (String line : description.description.split("\r?\n")) {
                    if (line.startsWith("m=")) {
                        video = line.startsWith("m=video");
                    } else if (video && line.startsWith("a=msid:")) {
                        String[] ids = line.substring("a=msid:".length()).trim().split(" ");
                        MediaStream stream = new MediaStream(ids[0]);
                        stream.addTrack(new VideoTrack(ids.length > 1 ? ids[1] : ids[0]));
                        observer.onAddStream(stream);
                    }
                }
            }
        });
    }

    public boolean addIceCandidate(final IceCandidate candidate) {
        run(new Runnable() {
            @Override
            public void run() {
                remoteCandidates.add(candidate);
            }
        });
        // Always true, and the candidate is never used, unlike WebRTC, whose result tells whether
        // it was added.
        return true;
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /**
     * Only a flag is set, so queued tasks are dropped; WebRTC's close also shuts down the
     * transports.
     */
    public void close() {
        closed = true;
    }

    public void dispose() {
        close();
    }

    private void run(final Runnable task) {
        if (closed || signallingThread.isShutdown()) {
            return;
        }
        signallingThread.execute(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    task.run();
                }
            }
        });
    }

    private String describe() {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- ")
                .append(System.nanoTime()).append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        synchronized (localStreams) {
            for (MediaStream stream : localStreams) {
                for (VideoTrack track : stream.videoTracks) {
                    sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=msid:")
                            .append(stream.getId()).append(' ').append(track.id()).append("\r\n");
                }
                for (AudioTrack track : stream.audioTracks) {
                    sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=msid:")
                            .append(stream.getId()).append(' ').append(track.id()).append("\r\n");
                }
            }
        }
        return sdp.toString();
    }
}
