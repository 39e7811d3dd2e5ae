package app.call.listener;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.SearchActivity;

import d.c.b.u;

/**
 * Ignores search request errors, so the screen gets no callback on failure.
 */
public class SearchIgnoreErrorListener implements d.c.b.q.a_2 {
    public final SearchActivity activity;

    @Override
    public void a(u error) {
        
    }

    public SearchIgnoreErrorListener(SearchActivity activity) {
        this.activity = activity;
    }
}
