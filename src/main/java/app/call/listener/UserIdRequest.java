package app.call.listener;

import android.preference.PreferenceManager;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.SearchActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Request whose only parameter is the stored user_id as text, or 0 when unset. A null body is
 * always passed up, whatever jsonRequest holds.
 */
public class UserIdRequest extends d.c.b.w.h_2 {
   public final SearchActivity activity;
    @Override
    public Map<String, String> g() throws d.c.b.a_2 {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(PreferenceManager.getDefaultSharedPreferences(activity).getInt("user_id", 0)));
        return params;
    }

    public UserIdRequest(SearchActivity activity, int method, String url, j.a.c_2 jsonRequest, d.c.b.q.b_2 listener, d.c.b.q.a_2 errorListener) {
        super(method, url, null, listener, errorListener);
        this.activity = activity;
    }
}
