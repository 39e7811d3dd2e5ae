package app.call.chat;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata.MainChatsApp;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata.SearchChatUserActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Leaves the chat partner queue (GET to the cturld address) when the search screen is left while
 * waiting. Header "uuid" = own id. The reply ({}) is ignored.
 */
public class DisconnectRequest extends JsonObjectRequest {
    public final SearchChatUserActivity activity;

    public DisconnectRequest(SearchChatUserActivity activity, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("uuid", MainChatsApp.uuid);
        return headers;
    }
}
