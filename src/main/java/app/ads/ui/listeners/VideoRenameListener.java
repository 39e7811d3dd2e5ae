package app.ads.ui.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.ads.ui.MediaItem;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.Activity_VideoList;

import java.io.File;

/**
 * Positive-button handler for the video rename dialog. The user edits the name without its
 * extension; the extension of the current title is kept. The dialog closes only after a successful
 * rename or when the name is unchanged.
 */
public class VideoRenameListener implements View.OnClickListener
{
    public final Activity_VideoList activity;
    public final EditText nameInput;
    public final MediaItem video;
    /**
     * The current file name without its extension, as shown in the dialog.
     */
    public final String baseName;
    public final int position;
    public final AlertDialog dialog;

    public VideoRenameListener(Activity_VideoList activity, EditText nameInput, MediaItem video,
                               String baseName, int position, AlertDialog dialog)
    {
        this.activity = activity;
        this.nameInput = nameInput;
        this.video = video;
        this.baseName = baseName;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        boolean dismiss = false;
        String trimmedNewName = nameInput.getText().toString().trim();
        // ".mp4" for "clip.mp4", "" for a title without a '.'
        String extension = video.title.substring(video.title.lastIndexOf('.') < 0 ? video.title.length() : video.title.lastIndexOf('.'));

        File oldFile = new File(video.path);
        File newFile = new File(video.parentPath, trimmedNewName + extension);

        // Same order as the folder rename: empty name, unchanged name, existing target, then the
        // rename itself. Every error leaves the dialog open.
        if (trimmedNewName.isEmpty()) {
            nameInput.setError("Invalid input");
        } else if (trimmedNewName.equals(baseName)) {
            dismiss = true;
        } else if (newFile.exists())
            nameInput.setError("File name already exists");
        else if (oldFile.renameTo(newFile)) {
            dismiss = true;
            activity.selectedPosition = activity.listView.getFirstVisiblePosition();
            // Both paths are scanned so the media store drops the old entry and records the new one.
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(oldFile)));
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(newFile)));

            video.title = newFile.getName();
            video.path = newFile.getPath();

            activity.videoAdapter.notifyDataSetChanged();
            Toast.makeText(activity, "Renamed video to: " + video.title, Toast.LENGTH_SHORT).show();
        } else
            nameInput.setError("Invalid format");

        if (dismiss)
            dialog.dismiss();
    }
}
