/*
 * Shows one folder's audio files in a list through MusicFileAdapter. The files arrive as a
 * serialized MediaItem list under the FOLDER_ITEMS extra. Tapping a row opens MusicPlayerActivity
 * with the tapped position and the whole list, so the player can start at that file and move
 * through the folder. Back, whether from the system key or the action bar's up arrow, finishes the
 * screen and then calls BackNavigation.onBack.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.MusicPlayerActivity;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import app.ads.ui.MediaItem;
import app.ads.ui.MusicFileAdapter;

import java.util.ArrayList;

public class Activity_MusicList extends AppCompatActivity {

    /**
     * Starts empty, but onCreate replaces it with the list from the intent and reads its size with
     * no null check, so the FOLDER_ITEMS extra must be present.
     */
    public ArrayList<MediaItem> mediaItems = new ArrayList<>();
    public MusicFileAdapter musicAdapter;
    public ListView listView;

    @Override
    public void onBackPressed() {
        // finish runs before BackNavigation.onBack, so the screen is already closing when the
        // shared back handling runs.
        finish();

        BackNavigation.onBack();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.audio_list_activity);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        String id;
        Bundle extras = getIntent().getExtras();

        // The cast is unchecked: the sender must put an ArrayList of MediaItem under this key, as
        // BothFolderActivity does with one folder's file list.
        mediaItems = (ArrayList<MediaItem>)getIntent().getSerializableExtra("FOLDER_ITEMS");

        listView = findViewById(R.id.phone_music_list_1);
        listView.setVisibility(View.VISIBLE);

        System.gc();

        // An empty folder sets result RESULT_OK and closes. BothFolderActivity treats RESULT_OK on
        // request 1002 as a signal to requery its folders.
        if (mediaItems.size()>0)
        {
            id = mediaItems.get(0).displayName;
            musicAdapter = new MusicFileAdapter(this, R.layout.music_file_listitem, mediaItems);
            listView.setAdapter(musicAdapter);

            listView.setOnItemClickListener(itemClickListener);

        }
        else {
            setResult(RESULT_OK);
            onBackPressed();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // android.R.id.home is the up arrow enabled in onCreate, and it takes the same path as the
        // system back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id)
        {
            Intent intent = new Intent(getApplicationContext(), MusicPlayerActivity.class);
            // The player gets the tapped index and the same list, sent again as a serializable
            // extra, so it can start at that file and step through its neighbours.
            intent.putExtra("ITEM_POSITION", position);
            intent.putExtra("FOLDER_ITEMS", mediaItems);
            startActivity(intent);
        }
    };
}
