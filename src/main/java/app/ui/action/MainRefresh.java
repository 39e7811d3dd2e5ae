/*
 * Callback that passes its held main activity to the static refreshMainScreen method, so a dialog
 * action can redraw the main screen.
 */
package app.ui.action;

import app.ui.dialog.Callback;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities.MainActivity;

public class MainRefresh implements Callback {
    public final MainActivity activity;

    public MainRefresh(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        MainActivity.refreshMainScreen(activity);
    }
}
