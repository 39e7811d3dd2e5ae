package app.ui.action;

import android.app.AlertDialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import app.util.AppUtils;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Listener for the rename button inside the {@link AlertDialog} dialog.
 * Retrieves the new folder name from the {@link EditText} view, renames the
 * folder, dismisses the dialog and rescans the renamed files.
 */
public class RenameFolderClick implements View.OnClickListener {
    /**
     * The parent activity.
     */
    public final MainActivity activity;

    /**
     * View holder for the new folder name.
     */
    public final EditText nameInput;

    /**
     * The folder being renamed.
     */
    public final File folder;

    /**
     * Current dialog.
     */
    public final AlertDialog dialog;

    public RenameFolderClick(MainActivity activity, EditText nameInput, File folder, AlertDialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.folder = folder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String name = nameInput.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces counts as empty and nothing is
        // renamed.
        if (name.isEmpty()) {
            AppUtils.toast(activity.getApplicationContext(), R.string.rename_folder_empty);
        } else {
            List<String> movedFiles = new ArrayList<>();
            // The old path is recorded before the rename so the scanner also visits the location
            // that no longer exists.
            movedFiles.add(folder.getAbsolutePath());
            // The new folder stays in the same parent directory; only its last path segment
            // changes.
            File dst = new File(folder.getParent(), name);
            // renameTo reports failure by returning false rather than throwing.
            boolean isSuccess = folder.renameTo(dst);
            if (isSuccess) {
                AppUtils.toast(activity.getApplicationContext(), R.string.renaming_folder);
                dialog.dismiss();
                // The main screen instance is finished after the rename succeeds.
                MainActivity.mainInstance.finish();

                // Scan for newly renamed file
                for (File file : dst.listFiles()) {
                    // Each child is listed under its new path, because the folder has already
                    // moved.
                    movedFiles.add(file.getAbsolutePath());
                }
                // The scanned paths are, in order: the old folder, every child under the new
                // folder, and the new folder itself.
                movedFiles.add(dst.getAbsolutePath());
                String[] paths = movedFiles.toArray(new String[movedFiles.size()]);
                MediaScannerConnection.scanFile(activity.getApplicationContext(), paths, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // The scanner calls this once for each scanned path.
                        MainActivity.onMediaScanned(activity, path);
                    }
                });
            } else {
                AppUtils.toast(activity.getApplicationContext(), R.string.rename_folder_error);
            }
        }
    }
}
