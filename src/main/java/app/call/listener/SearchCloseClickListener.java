package app.call.listener;

import android.content.DialogInterface;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.SearchActivity;

public class SearchCloseClickListener implements DialogInterface.OnClickListener {
    public final SearchActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clears the pending flag before the search screen finishes.
        activity.resumeRequestPending = false;
        activity.finish();
    }

    public SearchCloseClickListener(SearchActivity activity) {
        this.activity = activity;
    }
}
