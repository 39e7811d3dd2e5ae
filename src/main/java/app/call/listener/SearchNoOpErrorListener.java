/*
 * Volley error listener for the search screen whose handler is empty, so failures show no message
 * and change no state.
 */
package app.call.listener;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.SearchActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SearchNoOpErrorListener implements Response.ErrorListener {
    public final SearchActivity activity;

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    public SearchNoOpErrorListener(SearchActivity activity) {
        this.activity = activity;
    }
}
