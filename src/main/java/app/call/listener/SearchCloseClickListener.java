/*
 * Dialog button handler used when a search finds only the current user. It leaves the waiting
 * state and closes the search screen.
 */
package app.call.listener;

import android.content.DialogInterface;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.SearchActivity;

public class SearchCloseClickListener implements DialogInterface.OnClickListener {
    public final SearchActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clears the waiting flag before the search screen finishes.
        activity.inWaitingQueue = false;
        activity.finish();
    }

    public SearchCloseClickListener(SearchActivity activity) {
        this.activity = activity;
    }
}
