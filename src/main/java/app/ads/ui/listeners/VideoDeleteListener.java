/*
 * Runs when the user confirms deleting one video in Activity_VideoList. It deletes the MediaStore
 * video row whose _data equals the file path. If a row was deleted, it removes the list entry and
 * refreshes the adapter.
 */
package app.ads.ui.listeners;

import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import app.ads.ui.MediaItem;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.Activity_VideoList;

public class VideoDeleteListener implements DialogInterface.OnClickListener
{
    public final Activity_VideoList activity;
    public final MediaItem video;
    public final int position;

    public VideoDeleteListener(Activity_VideoList activity, MediaItem video, int position)
    {
        this.activity = activity;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which)
    {
        // Stores the first visible row in selectedPosition before the list shrinks.
        activity.selectedPosition = activity.listView.getFirstVisiblePosition();
        int result = activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] {video.path});
        if (result > 0)
        {
            // position must still index this video in mediaItems; the entry is removed only when
            // delete reports at least one row.
            activity.mediaItems.remove(position);
            activity.videoAdapter.notifyDataSetChanged();
            Toast.makeText(activity, "Deleted: " + video.title, Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
