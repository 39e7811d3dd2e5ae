/*
 * Reads artist and album off the UI thread for one list row and builds a display line, stored in
 * item.info. On the UI thread, it then writes that line into the row's info view. MusicFileAdapter
 * reassigns a row's holder to new positions, so the text is applied only if the holder still shows
 * the position recorded at creation.
 */
package app.ads.ui;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

public class MetadataLoadTask extends AsyncTask{

    public MusicViewHolder holder;
    public MediaItem item;
    public int position;
    public Activity activity;

    public MetadataLoadTask(MusicViewHolder holder, MediaItem item, Activity activity){

        // Snapshot of the row's position at creation, compared in onPostExecute to detect a
        // recycled row.
        this.position = holder.position;
        this.holder = holder;
        this.item = item;
        this.activity = activity;

    }

    @Override
    public Object doInBackground(Object[] params) {

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        Log.d("wdujwhjdw", String.valueOf(item.size));



        try {
            // Files of size zero are not opened.
            if(item.size != 0)
                mmr.setDataSource(item.path);
        }
        catch (RuntimeException e){
            // A missing, corrupt or unsupported file is read like an empty one: no metadata.
        }

        item.artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        item.album = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);

        try {
            mmr.release();
        }
        catch (IOException e){
            // The retriever is done with either way.
        }

        // A null or empty tag becomes "Unknown".
        if (item.artist == null || item.artist.isEmpty())
            item.artist = "Unknown";

        if (item.album == null || item.album.isEmpty())
            item.album = "Unknown";

        // "Unknown" and "Unknown" give "Unknown". "A" and "B" give "A | B".
        if (item.album.equals(item.artist))
            item.info = item.artist;
        else
            item.info = item.artist + " | " + item.album;

        return item.info;
    }

    @Override
    public void onPostExecute(Object result) {

        try {
            // A holder now showing a different position gets nothing, so an old result cannot
            // overwrite a newer row.
            if (holder.position == position)
                holder.infoView.setText(item.info);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

}
