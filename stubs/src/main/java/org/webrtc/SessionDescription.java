package org.webrtc;

/**
 * Stand-in for WebRTC's SessionDescription (the media engine is not rebuilt): an offer or answer
 * whose SDP is plain text made by the stand-in {@link PeerConnection}.
 */
public class SessionDescription {

    public enum Type {
        OFFER, ANSWER;

        public String canonicalForm() {
            return name().toLowerCase(java.util.Locale.US);
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
