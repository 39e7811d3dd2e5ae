/*
 * Runnable that reloads the main activity's folder list, asks its content view to lay out again,
 * then shows the folder-renamed toast.
 */
package app.ui.action;

import app.util.AppUtils;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities.MainActivity;

public class RefreshMainRunnable implements Runnable {
    public final MainActivity activity;

    public RefreshMainRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.refreshFolderList(activity);
        // Requesting layout after the reload lets the content view remeasure for the changed list.
        activity.contentView.requestLayout();
        AppUtils.toast(activity.getApplicationContext(), R.string.rename_folder_ok);
    }

}
