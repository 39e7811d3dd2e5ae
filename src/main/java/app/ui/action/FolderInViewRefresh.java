/*
 * Callback that reloads the given folder-view activity through its static refreshContents method,
 * so a dialog can trigger the refresh without knowing the activity.
 */
package app.ui.action;

import app.ui.dialog.Callback;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities.FolderInViewActivity;

public class FolderInViewRefresh implements Callback {
    public final FolderInViewActivity activity;

    public FolderInViewRefresh(FolderInViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        FolderInViewActivity.refreshContents(activity);
    }

}
