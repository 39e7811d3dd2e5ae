/*
 * Shows one photo or video whose URI comes from the launching intent's data, choosing the view by
 * the static isVideo flag that a subclass sets before calling onCreate. Because the flag is
 * static, a launch of this class itself reads whatever value was last written.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import app.ui.action.BaseThemedActivity;
import app.util.AppUtils;

/**
 * Shows the one photo or video handed to the app (getIntent().getData()), as a video when
 * {@link #isVideo} is set by the subclass before onCreate.
 */
public class PhotoVideoActivity extends BaseThemedActivity {
    /**
     * Static and shared by all instances; read once in onCreate, so a later change does not affect
     * an open screen.
     */
    public static boolean isVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_photo_video);
        Uri uri = getIntent().getData();
        // Without data there is nothing to show: a toast, then finish, and return so no view is
        // touched.
        if (uri == null) {
            AppUtils.toast(getApplicationContext(), R.string.unknown_error);
            finish();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title is the last path segment, e.g. a URI ending in /DCIM/cat.jpg shows
            // cat.jpg.
            getSupportActionBar().setTitle(uri.getLastPathSegment());
        }
        ImageView imageView = findViewById(R.id.gallery_single_image);
        VideoView videoView = findViewById(R.id.gallery_single_video);
        // Both views come from the same layout; only the chosen one is made visible.
        if (isVideo) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(uri);
            videoView.start();
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(uri).into(imageView);
        }
    }
}
