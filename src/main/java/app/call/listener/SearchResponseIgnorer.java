package app.call.listener;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.SearchActivity;

import j.a.c_2;

/**
 * Casts the reply and then drops it. A reply of another type throws ClassCastException here.
 */
public class SearchResponseIgnorer implements d.c.b.q.b_2 {
    public final SearchActivity activity;

    @Override
    public void a(Object response) {
        c_2 msgObject = (c_2) response;
    }

    public SearchResponseIgnorer(SearchActivity activity) {
        this.activity = activity;
    }
}
