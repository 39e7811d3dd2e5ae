/*
 * Callback that holds a folder-view activity but does nothing when executed, for dialog slots that
 * need an action object yet no effect.
 */
package app.ui.action;

import app.ui.dialog.Callback;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities.FolderInViewActivity;

/**
 * Callback that does nothing.
 */
public class NoOpFolderAction implements Callback {

    public final FolderInViewActivity activity;

    public NoOpFolderAction(FolderInViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {

    }
}
