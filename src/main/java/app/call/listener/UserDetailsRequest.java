package app.call.listener;

import android.preference.PreferenceManager;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.SearchActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the stored user_id (0 when unset) and the activity's selfUsername. The body is always
 * null, whatever jsonRequest holds.
 */
public class UserDetailsRequest extends d.c.b.w.h_2 {
    public final SearchActivity activity;
    @Override
    public Map<String, String> g() throws d.c.b.a_2 {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(PreferenceManager.getDefaultSharedPreferences(activity).getInt("user_id", 0)));
        params.put("uname", activity.selfUsername);
        return params;
    }

    public UserDetailsRequest(SearchActivity activity, int method, String url, j.a.c_2 jsonRequest, d.c.b.q.b_2 listener, d.c.b.q.a_2 errorListener) {
        super(method, url, null, listener, errorListener);
        this.activity = activity;
    }
}
