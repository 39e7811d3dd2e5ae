package com.garveto.ultrahd.hdmediaplayer.videoplayer;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows only the activity_video_view layout and holds no other state or logic.
 */
public class VideoPlayerAc extends AppCompatActivity {

    @SuppressLint({"NewApi", "RestrictedApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
    }
}
