/*
 * The same empty callback as the folder variant but holding the main activity; execute returns at
 * once with no effect.
 */
package app.ui.action;

import app.ui.dialog.Callback;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities.MainActivity;

/**
 * Callback that does nothing.
 */
public class NoOpMainAction implements Callback {

    public final MainActivity activity;

    public NoOpMainAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {

    }
}
