/*
 * Volley success listener for search screen requests whose reply is not needed. The JSON body is
 * received and discarded without touching the activity.
 */
package app.call.listener;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.SearchActivity;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Drops the reply.
 */
public class SearchResponseIgnorer implements Response.Listener<JSONObject> {
    public final SearchActivity activity;

    @Override
    public void onResponse(JSONObject response) {
    }

    public SearchResponseIgnorer(SearchActivity activity) {
        this.activity = activity;
    }
}
