/*
 * Volley success listener for the request that leaves the partner queue; it keeps the activity
 * reference but reads nothing from it.
 */
package app.call.chat;

import com.android.volley.Response;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata.SearchChatUserActivity;

import org.json.JSONObject;

/**
 * Drops the reply of the queue-leave request; nothing follows it.
 */
public class DisconnectResponseListener implements Response.Listener<JSONObject> {
    public final SearchChatUserActivity activity;

    public DisconnectResponseListener(SearchChatUserActivity activity) {
        this.activity = activity;
    }

    /**
     * An empty body, so a reply changes no state anywhere.
     */
    @Override
    public void onResponse(JSONObject response) {
    }
}
