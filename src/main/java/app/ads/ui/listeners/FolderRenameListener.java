/*
 * Validates the name typed into the folder rename dialog. When the name is new and free, it
 * renames the directory on disk, updates the FolderInfo and every MediaItem at position in
 * activity.folderFiles to the new path, and refreshes the adapter. The dialog closes only on
 * success or an unchanged name; every other case sets an error on the input and leaves it open.
 */
package app.ads.ui.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.ads.ui.FolderInfo;
import app.ads.ui.MediaItem;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.BothFolderActivity;

import java.io.File;

public class FolderRenameListener implements View.OnClickListener
{
    public final BothFolderActivity activity;
    public final EditText nameInput;
    /**
     * The directory that contains the folder. The popup passes its parent path here.
     */
    public final String parentPath;
    public final FolderInfo folder;
    public final int position;
    public final AlertDialog dialog;

    public FolderRenameListener(BothFolderActivity activity, EditText nameInput, String parentPath,
                                        FolderInfo folder, int position, AlertDialog dialog)
    {
        this.activity = activity;
        this.nameInput = nameInput;
        this.parentPath = parentPath;
        this.folder = folder;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        boolean dismiss = false;
        String trimmedNewName = nameInput.getText().toString().trim();

        // Both files sit in parentPath: for "/sdcard/Movies", old name "Trips" and input " Holiday
        // ", the rename goes from /sdcard/Movies/Trips to /sdcard/Movies/Holiday.
        File oldFile = new File(parentPath, folder.name);
        oldFile.setWritable(true);
        File newFile = new File(parentPath, trimmedNewName);

        if (trimmedNewName.isEmpty()) {
            nameInput.setError("Invalid input");
        } else  if (trimmedNewName.equals(folder.name)) {
            dismiss = true;
        } else if (newFile.exists())
            nameInput.setError("File name already exists");
        else if (oldFile.renameTo(newFile)) {
            dismiss = true;
            activity.savedScrollPosition = activity.listView.getFirstVisiblePosition();
            // Asks the media scanner to rescan both the old and the new folder path.
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(oldFile)));
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(newFile)));

            folder.path = parentPath + "/" + trimmedNewName;
            folder.name = trimmedNewName;

            for (MediaItem item : activity.folderFiles.get(position))
            {
                // Each item is announced at its old path, then its path is rebuilt from
                // folder.path and item.title and announced again; swapping the order would scan
                // the new path twice.
                activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(item.path))));

                item.path = folder.path + "/" + item.title;
                item.parentPath = folder.path;
                item.displayName = trimmedNewName;

                activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(item.path))));
            }
            activity.folderAdapter.notifyDataSetChanged();
            Toast.makeText(activity, "Renamed folder to: " + trimmedNewName, Toast.LENGTH_SHORT).show();
        } else
            nameInput.setError("Invalid format");

        if (dismiss)
            dialog.dismiss();
    }
}
