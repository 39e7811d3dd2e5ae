/*
 * JSON request used by the search screen that identifies the current user only through a "uid"
 * HTTP header, read from the default shared preferences each time Volley asks for headers.
 */
package app.call.listener;

import android.preference.PreferenceManager;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.SearchActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserIdRequest extends JsonObjectRequest {
   public final SearchActivity activity;
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        // An unset user_id is sent as the string "0", so the header is always present.
        params.put("uid", String.valueOf(PreferenceManager.getDefaultSharedPreferences(activity).getInt("user_id", 0)));
        return params;
    }

    public UserIdRequest(SearchActivity activity, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
        this.activity = activity;
    }
}
