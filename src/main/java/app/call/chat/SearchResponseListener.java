package app.call.chat;

import com.android.volley.Response;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata.MainChatsApp;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata.SearchChatUserActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the partner search, a JSON object:
 * {"data":[{"uuid":"<partner id>"}]} when someone was waiting (the server takes the partner off
 * its queue): this user sends the partner the MQTT "new" message;
 * {"data":[]} when nobody was waiting (the server queues this user): pendingRequest is set and the
 * user waits for a partner's "new". Own id in "data" counts as nobody.
 */
public class SearchResponseListener implements Response.Listener<JSONObject> {
    public final SearchChatUserActivity activity;

    public SearchResponseListener(SearchChatUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONArray data = response.getJSONArray("data");
            String peerUuid = data.length() == 0 ? null : data.getJSONObject(0).get("uuid").toString();
            if (peerUuid == null || peerUuid.equals(MainChatsApp.uuid)) {
                activity.pendingRequest = true;
            } else {
                activity.sendNewConnection(peerUuid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
