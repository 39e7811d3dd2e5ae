/*
 * Volley error listener for the search screen that drops every error, so a failed request produces
 * no message.
 */
package app.call.listener;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.SearchActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SearchIgnoreErrorListener implements Response.ErrorListener {
    public final SearchActivity activity;

    /**
     * No flag is reset here, so inWaitingQueue keeps whatever value it had before the failed
     * request.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        
    }

    public SearchIgnoreErrorListener(SearchActivity activity) {
        this.activity = activity;
    }
}
