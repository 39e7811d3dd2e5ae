package app.ads.ui.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import app.ads.ui.MediaItem;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.Activity_VideoList;

/**
 * Handles the video popup menu: row 0 shows properties, 1 renames, 2 deletes, and any other row
 * only closes the popup.
 */
public class VideoPopupMenuListener implements AdapterView.OnItemClickListener
{
    public final Activity_VideoList activity;
    public final MediaItem video;
    /**
     * Index into activity.mediaItems; delete removes the row at this index.
     */
    public final int position;
    public final ListPopupWindow popupWindow;

    public VideoPopupMenuListener (Activity_VideoList activity, MediaItem video, int position, ListPopupWindow popupWindow)
    {
        this.activity = activity;
        this.video = video;
        this.position = position;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long l)
    {
        switch (which)
        {
            case 0:
                activity.showFileInfo(video);
                break;
            case 1:
                // Rename and delete do nothing when the activity reports it cannot modify files.
                if (activity.checkStoragePermission())
                {
                    EditText nameInput = new EditText(activity);
                    // A title without a '.' is shown whole, because lastIndexOf returns -1 for it.
                    String fileName = video.title;
                    // file name without its extension
                    String baseName = fileName.substring(0, fileName.lastIndexOf('.') < 0 ? fileName.length() : fileName.lastIndexOf('.'));
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Rename file");
                    nameInput.setText(baseName);
                    builder.setView(nameInput);
                    builder.setPositiveButton("Ok", null);
                    builder.setNegativeButton("Cancel", null);
                    AlertDialog dialog = builder.create();
                    nameInput.setSelection(nameInput.getText().length());
                    // show() has to come before getButton, which returns null until the dialog is
                    // shown.
                    dialog.show();
                    // replaces the default handler so the dialog only closes when the listener dismisses it
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setOnClickListener(new VideoRenameListener(activity, nameInput, video, baseName, position, dialog));
                }
                break;
            case 2:
                if (activity.checkStoragePermission())
                {
                    new AlertDialog.Builder(activity).setTitle("Delete")
                            .setMessage("Do you want to delete following video?\n " + video.title)
                            .setPositiveButton("Delete", new VideoDeleteListener(activity, video, position))
                            .setNegativeButton("cancel", new VideoDialogCancelListener(activity)).create().show();
                }
                break;
        }
        // Runs for every row, including skipped actions, so the popup always closes.
        popupWindow.dismiss();
    }
}
