package app.call.chat;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata.MainChatsApp;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata.SearchChatUserActivity;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Search for a chat partner (GET to the cturlg address). The values travel as request headers:
 * "uuid" = own id (the MQTT topic the partner publishes to), "nm" = name (URL-encoded UTF-8, as
 * header values must be ASCII), "gndr" = "1"/"0", "ctr" = ISO country code. The reply is read by
 * SearchResponseListener.
 */
public class SearchRequest extends JsonObjectRequest {
    public final SearchChatUserActivity activity;

    public SearchRequest(SearchChatUserActivity activity, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("uuid", MainChatsApp.uuid);
        try {
            headers.put("nm", URLEncoder.encode(MainChatsApp.userName == null ? "" : MainChatsApp.userName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        headers.put("gndr", MainChatsApp.userGender);
        headers.put("ctr", MainChatsApp.userCountry);
        return headers;
    }
}
