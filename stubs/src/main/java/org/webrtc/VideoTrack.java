package org.webrtc;

/**
 * Stand-in for WebRTC's VideoTrack (the media engine is not rebuilt): a named track. A sink added
 * to it that is a {@link SurfaceViewRenderer} shows the track's id instead of pictures.
 */
public class VideoTrack {
    private final String id;

    public VideoTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public void addSink(VideoSink sink) {
        if (sink instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) sink).showTrack(id);
        }
    }

    public void removeSink(VideoSink sink) {
        if (sink instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) sink).showTrack(null);
        }
    }
}
