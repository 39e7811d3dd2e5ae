package app.call.listener;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.SearchActivity;

import d.c.b.u;

/**
 * Drops request errors for the search screen; nothing is shown or retried.
 */
public class SearchNoOpErrorListener implements d.c.b.q.a_2 {
    public final SearchActivity activity;

    @Override
    public void a(u error) {

    }

    public SearchNoOpErrorListener(SearchActivity activity) {
        this.activity = activity;
    }
}
