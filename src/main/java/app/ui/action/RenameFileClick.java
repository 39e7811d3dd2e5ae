/*
 * Click handler for the pager's rename dialog. It checks the typed name and extension, then
 * renames the file within its own folder. On success it replaces the current page's entry in the
 * shared media list, rescans both paths, refreshes the title and closes the dialog. A blank field
 * or a failed rename only shows a toast, so the dialog stays open for another try.
 */
package app.ui.action;

import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.EditText;

import app.gallery.video.player.core.ui.model.MediaItem;
import app.util.AppUtils;
import app.util.StringHelper;

import androidx.appcompat.app.AlertDialog;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities.ViewPagerActivity;

import java.io.File;

public class RenameFileClick implements View.OnClickListener {
    /**
     * The parent activity.
     */
    public final ViewPagerActivity activity;

    /**
     * View holders for the name and extension inputs.
     */
    public final EditText nameInput, extensionInput;

    /**
     * The file being renamed.
     */
    public final File file;

    /**
     * Current dialog.
     */
    public final AlertDialog dialog;

    public RenameFileClick(ViewPagerActivity activity, EditText nameInput, EditText extensionInput,
                    File file, AlertDialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.extensionInput = extensionInput;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String name = nameInput.getText().toString().trim();
        String extension = extensionInput.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty.
        if (name.isEmpty() || extension.isEmpty()) {
            AppUtils.toast(activity.getApplicationContext(), R.string.rename_file_empty);
        } else {
            // The new file stays in the original parent directory; only its name and extension
            // change.
            File dst = new File(file.getParent(), StringHelper.join(name, ".", extension));
            // renameTo reports failure through its boolean result rather than an exception.
            boolean isSuccess = file.renameTo(dst);
            if (isSuccess) {
                // Replaces the entry for the page currently shown and keeps its video flag.
                int position = activity.viewPager.getCurrentItem();
                // The new item gets the renamed path, 0L as its third value and the size read from
                // the renamed file.
                ViewPagerActivity.mediaList.set(position, new MediaItem(dst.getAbsolutePath(),
                        ViewPagerActivity.mediaList.get(position).isVideo, 0L, dst.length()));

                // Scan for newly renamed file
                String[] paths = new String[]{
                        file.getAbsolutePath(), dst.getAbsolutePath()
                };
                // Both the old and the new path are passed so each location is rescanned; no MIME
                // types or completion listener are given.
                MediaScannerConnection.scanFile(activity.getApplicationContext(), paths, null, null);
                activity.updateTitle();
                dialog.dismiss();
            } else {
                AppUtils.toast(activity.getApplicationContext(), R.string.rename_file_error);
            }
        }
    }
}
