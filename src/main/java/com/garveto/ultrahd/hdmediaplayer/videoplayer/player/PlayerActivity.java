/*
 * Plays one video from a list handed over in the intent, using a framework VideoView with a
 * MediaController. The list and the start index arrive as serializable and int extras, and only
 * the item at that index is played. Up calls onBackPressed, so both routes leave the same way.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.player;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import app.ads.ui.MediaItem;

import java.util.ArrayList;

/**
 * Plays the video at ITEM_POSITION of the FOLDER_ITEMS list in the activity_video_view layout.
 * Back and Up close it with the default (cancelled) result, so the list screen stays open.
 */
public class PlayerActivity extends AppCompatActivity {

    public ArrayList<MediaItem> items;
    public int position;
    public VideoView videoView;

    @SuppressLint({"NewApi", "RestrictedApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        // Unchecked cast: the caller must supply this extra as an ArrayList of MediaItem; there is
        // no fallback.
        items = (ArrayList<MediaItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        // Defaults to 0, the first item, when the extra is absent; an index outside the list
        // throws on the next line.
        position = getIntent().getIntExtra("ITEM_POSITION", 0);
        MediaItem item = items.get(position);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(item.title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        videoView = findViewById(R.id.player_video_view);
        MediaController controller = new MediaController(this);
        // Anchoring to the video view places the controls over it.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoPath(item.path);
        // Called straight away; VideoView starts playback once the file has been prepared.
        videoView.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up goes through onBackPressed, so it behaves exactly like the back key.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
