/*
 * Reacts to a pick in a folder's popup menu in BothFolderActivity and builds the follow-up dialog.
 * Rename wires the OK button to FolderRenameListener, and delete wires a confirm dialog to
 * FolderDeleteListener and FolderDialogCancelListener. Both rename and delete first need
 * activity.checkStoragePermission() to return true and otherwise open nothing.
 */
package app.ads.ui.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import app.ads.ui.FolderInfo;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.BothFolderActivity;

/**
 * Handles the folder popup menu: row 0 shows properties, 1 renames, 2 deletes, and other rows
 * only close the popup.
 */
public class FolderPopupMenuListener implements AdapterView.OnItemClickListener
{
    public final BothFolderActivity activity;
    public final FolderInfo folder;
    /**
     * Shared index into activity.folders and activity.folderFiles, which rename and delete both
     * rely on.
     */
    public final int position;
    public final ListPopupWindow popupWindow;

    public FolderPopupMenuListener(BothFolderActivity activity, FolderInfo folder, int position, ListPopupWindow popupWindow)
    {
        this.activity = activity;
        this.folder = folder;
        this.position = position;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long l)
    {
        // which is the row index in the popup list, not a dialog button id.
        switch (which)
        {
            case 0:
                activity.showFolderDetails(folder);
                break;
            case 1:
                if (activity.checkStoragePermission())
                {
                    EditText nameInput = new EditText(activity);
                    // folder.path must contain a '/': for "/sdcard/Movies/Trips" the parent is
                    // "/sdcard/Movies", while a path with no '/' gives -1 and substring throws.
                    String folderPath = folder.path;
                    // directory that contains the folder
                    String parentPath = folderPath.substring(0, folderPath.lastIndexOf("/"));
                    String folderName = folder.name;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Rename file");
                    nameInput.setText(folderName);
                    builder.setView(nameInput);
                    builder.setPositiveButton("Ok", null);
                    builder.setNegativeButton("Cancel", null);
                    AlertDialog dialog = builder.create();
                    // getButton returns the button only once the dialog has been shown, so show()
                    // must come before the listener is attached below.
                    dialog.show();
                    // Puts the cursor at the end of the prefilled name.
                    nameInput.setSelection(nameInput.getText().length());
                    // replaces the default handler so the dialog only closes when the listener dismisses it
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setOnClickListener(new FolderRenameListener(activity, nameInput, parentPath, folder, position, dialog));
                }
                break;
            case 2:
                if (activity.checkStoragePermission())
                {
                    // The delete confirm uses the androidx AlertDialog, while rename uses the
                    // platform one; both hand the same activity and position to their listeners.
                    new androidx.appcompat.app.AlertDialog.Builder(activity).setTitle("Delete")
                            .setMessage("Do you want to delete all " + activity.mediaType + " in this folder?\n " + folder.name)
                            .setPositiveButton("Delete", new FolderDeleteListener(activity, position, folder))
                            .setNegativeButton("cancel", new FolderDialogCancelListener(activity))
                            .create().show();
                }
                break;
        }
        // Runs after every branch, so the popup closes even when permission is missing or the row
        // is not 0, 1 or 2.
        popupWindow.dismiss();
    }
}
