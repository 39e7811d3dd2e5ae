/*
 * Runs when the user confirms deleting a folder in BothFolderActivity. It deletes each media row
 * of the folder from MediaStore. If any row was deleted, it drops the folder from the activity's
 * lists and refreshes the adapter.
 */
package app.ads.ui.listeners;

import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import app.ads.ui.FolderInfo;
import app.ads.ui.MediaItem;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.BothFolderActivity;

public class FolderDeleteListener implements DialogInterface.OnClickListener
{
    public final BothFolderActivity activity;
    public final int position;
    public final FolderInfo folder;

    public FolderDeleteListener(BothFolderActivity activity, int position, FolderInfo folder)
    {
        this.activity = activity;
        this.position = position;
        this.folder = folder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.savedScrollPosition = activity.listView.getFirstVisiblePosition();
        int result = 0;

        // Audio folders are deleted from the audio table, the others from the video table; the
        // counts of all deletes are added up
        Uri table = activity.mediaType.contains("audio") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // folderFiles and folders share the index position; each item's path is matched against
        // the _data column, so each delete call returns 0 or the number of rows it removed.
        for (MediaItem item : activity.folderFiles.get(position))
            result += activity.getContentResolver().delete(table, "_data=?", new String[] {item.path});

        // Even a partial delete, say 2 of 3 files, counts as success: the whole folder entry is
        // removed from both lists at the same index.
        if (result > 0)
        {
            activity.folderFiles.remove(position);
            activity.folders.remove(position);
            activity.folderAdapter.notifyDataSetChanged();
            Toast.makeText(activity, "Deleted All " + activity.mediaType + " in: " + folder.name, Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
