/*
 * Builds a row with a play/pause button and a seek bar in code and links it to a
 * UniversalVideoView through setVideoView. While the row is attached to a window, a runnable calls
 * update every 500 ms to refresh the label and bar; it is posted on attach and removed on detach.
 * The video view also calls update after its own start and pause, so the label changes at once
 * rather than on the next tick. Every handler checks for a missing video view first, so the
 * controller works before setVideoView is called.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.videoplayerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Play/pause button and seek bar for a UniversalVideoView. While attached it follows the video's
 * position twice a second; dragging the bar seeks the video.
 */
public class UniversalMediaController extends LinearLayout {

    private final Button playPause;
    private final SeekBar seekBar;
    /**
     * Null until setVideoView; update and both listeners return early while it is.
     */
    private UniversalVideoView videoView;

    /**
     * Reschedules itself on each run, so the single post in onAttachedToWindow keeps it going
     * every 500 ms until removeCallbacks stops it.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            update();
            postDelayed(this, 500);
        }
    };

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 0xAA000000 is black in ARGB with alpha 0xAA, about two thirds opaque.
        setBackgroundColor(0xAA000000);

        playPause = new Button(context);
        playPause.setText("Play");
        playPause.setTextColor(Color.WHITE);
        // Toggles by the video's real state, not by the label; the video view's start or pause
        // then calls update to relabel.
        playPause.setOnClickListener(v -> {
            if (videoView == null) {
                return;
            }
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        });
        addView(playPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser filters out the setProgress calls from update, which would otherwise
                // seek to the current position on every tick.
                if (fromUser && videoView != null) {
                    // Progress is in milliseconds because update sets the bar's max to the
                    // duration.
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Width 0 with weight 1 gives the bar all the space left after the button.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
        // Refreshes at once so the label and bar are right before the first tick.
        update();
    }

    /** Shows the video's state: the button names the action it will take, the bar the position. */
    void update() {
        if (videoView == null) {
            return;
        }
        playPause.setText(videoView.isPlaying() ? "Pause" : "Play");
        int duration = videoView.getDuration();
        // VideoView reports a non-positive duration before the video is prepared; the bar keeps
        // its previous range until a real duration arrives.
        if (duration > 0) {
            seekBar.setMax(duration);
            seekBar.setProgress(videoView.getCurrentPosition());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted rather than called, so the first update runs on the UI thread after attachment
        // completes.
        post(progressUpdater);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop; without this the runnable would keep rescheduling itself on a detached
        // view.
        removeCallbacks(progressUpdater);
        super.onDetachedFromWindow();
    }
}
