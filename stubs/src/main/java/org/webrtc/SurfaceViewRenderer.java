package org.webrtc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for WebRTC's SurfaceViewRenderer (the renderer is not rebuilt): a View that is a
 * {@link VideoSink}. With no track it is dark grey; fed by a track it turns teal and shows the
 * track's id, drawn mirrored when {@link #setMirror} is on.
 */
public class SurfaceViewRenderer extends View implements VideoSink {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile String trackId;
    private volatile boolean mirror;

    public SurfaceViewRenderer(Context context) {
        this(context, null);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        postInvalidate();
    }

    void showTrack(String trackId) {
        this.trackId = trackId;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String id = trackId;
        canvas.drawColor(id == null ? Color.rgb(48, 48, 48) : Color.rgb(0, 121, 107));
        if (id != null) {
            canvas.save();
            if (mirror) {
                canvas.scale(-1f, 1f, getWidth() / 2f, 0f);
            }
            canvas.drawText(id, getWidth() / 2f, getHeight() / 2f, textPaint);
            canvas.restore();
        }
    }
}
