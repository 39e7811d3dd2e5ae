/*
 * Lists one folder's videos, received in the FOLDER_ITEMS extra, and lets the user play them or
 * open a popup menu for each file. A tap starts PlayerActivity for result with request code 100,
 * passing the tapped index and the full list. When the player returns RESULT_OK, the whole task is
 * moved to the background. A long press builds a popup with MediaFormatter whose clicks go to
 * VideoPopupMenuListener along with the item and its index. showFileInfo reads width and height
 * with MediaMetadataRetriever, formats duration and size, and shows them in FilePropertiesDialog.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.player.PlayerActivity;

import app.ads.ui.FilePropertiesDialog;
import app.ads.ui.MediaFormatter;
import app.ads.ui.MediaItem;
import app.ads.ui.VideoFileAdapter;
import app.ads.ui.VideoFileInfo;
import app.ads.ui.listeners.VideoPopupMenuListener;

import java.util.ArrayList;

public class Activity_VideoList extends AppCompatActivity {

    /**
     * Row to scroll to once the adapter is set; onCreate scrolls only when it lies strictly
     * between 0 and the list size, e.g. 3 with 10 items scrolls, while 0 or 10 does not.
     */
    public int selectedPosition = 0;
    public VideoFileAdapter videoAdapter;
    public ListView listView;
    public ArrayList<MediaItem> mediaItems = new ArrayList<>();

    /**
     * Static so listeners and other callers can open the menu for row i. The menu's choices go to
     * VideoPopupMenuListener with the item at index i of mediaItems, so i must be a valid row.
     */
    public static void showItemMenu(Activity_VideoList activity, View view, int i)
    {
        ListPopupWindow popup = new MediaFormatter().createPopupMenu(activity, view);
        MediaItem fileItem = activity.mediaItems.get(i);
        popup.setOnItemClickListener(new VideoPopupMenuListener(activity,fileItem, i, popup) );
        popup.show();
    }

    public void showFileInfo(MediaItem mediaItem) {
        try {
            VideoFileInfo videoFileInfo = new VideoFileInfo();
            // The retriever is released after the inner try whether or not reading the metadata
            // threw a RuntimeException, because that catch swallows the exception and execution
            // carries on.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(mediaItem.path);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                // Either key can yield null, for example for a file with no video track, and
                // string concatenation turns a null into the text null.
                videoFileInfo.resolution = width + " x " + height;
            } catch (RuntimeException e) {
                // A missing, corrupt or unsupported file leaves the resolution empty.
            }
            retriever.release();
            videoFileInfo.fileName = mediaItem.title;
            videoFileInfo.location = mediaItem.path;
            videoFileInfo.duration = MediaFormatter.formatDuration(mediaItem.duration);
            videoFileInfo.size =  MediaFormatter.formatFileSize(mediaItem.size);
            // The dialog is only constructed with this activity and the filled info; the reference
            // is not kept.
            new FilePropertiesDialog(this, videoFileInfo);
        } catch (Throwable th) {
            // Any other failure, checked ones included, reaches the caller unchanged and undeclared.
            throw sneakyThrow(th);
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
        BackNavigation.onBack();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.video_list_activity);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Unchecked cast: the extra must be an ArrayList of MediaItem, and it must be present
        // because size is read next.
        mediaItems = (ArrayList<MediaItem>)getIntent().getSerializableExtra("FOLDER_ITEMS");

        listView = findViewById(R.id.PhoneVideoList);

        if (mediaItems.size() > 0)
        {
            String id = mediaItems.get(0).displayName;
            videoAdapter = new VideoFileAdapter(this, R.layout.video_file_list_item, mediaItems);
            listView.setAdapter(videoAdapter);
            listView.setOnItemClickListener(itemClickListener);
            listView.setOnItemLongClickListener(itemLongClickListener);

            if (selectedPosition > 0 && selectedPosition < mediaItems.size())
                listView.setSelection(selectedPosition);

        }
        else {
            // RESULT_OK tells the folder screen on request 1002 to requery its
            // folders.
            setResult(RESULT_OK);
            onBackPressed();
        }
    }

    /**
     * Returns true below API 23 or when write permission is held. Otherwise it passes the write
     * permission with request code 1 to ActivityCompat.requestPermissions and returns false, so
     * the caller must not go on right away.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request 100 is the player started from a row tap; RESULT_OK from it sends the task to
        // the back instead of returning to this list.
        if(requestCode==100)
        {
            if (resultCode == RESULT_OK)
            {
                moveTaskToBack(true);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int i = grantResults.length > 0 ? grantResults[0] : -1;
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id)
        {
            Intent intent = new Intent(Activity_VideoList.this, PlayerActivity.class);
            intent.putExtra("ITEM_POSITION", position);
            intent.putExtra("FOLDER_ITEMS", mediaItems);

            // Unlike the music list, the player is started for result so that onActivityResult can
            // react to request code 100.
            startActivityForResult(intent, 100);

        }
    };



    public AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener()
    {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
        {
            showItemMenu(Activity_VideoList.this, view, position);
            // Returning true consumes the long press, so the row's normal click listener does not
            // also fire.
            return true;
        }
    };

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
