/*
 * Handles the reply to a user search by reading its "data" array. Depending on the result, it
 * marks the search screen as waiting, starts a call with the first user found, or shows a dialog
 * when that user is the device's own account.
 */
package app.call.listener;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.CallActivity;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.SearchActivity;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

public class SearchResponseListener implements Response.Listener<JSONObject> {

    public final SearchActivity activity;

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A missing "data" key throws a JSONException, which the catch below logs, leaving the
            // screen unchanged.
            JSONArray userArray = response.getJSONArray("data");
            if (userArray.length() == 0) {
                // An empty result only sets the waiting flag, and no call starts.
                activity.inWaitingQueue = true;
            } else {
                // Only the first entry is used, and any later entries are ignored.
                JSONObject userJsonObject = userArray.getJSONObject(0);
                String userId = userJsonObject.get("uid").toString();
                String uname = userJsonObject.get("uname").toString();
                // Only start a call when the found user is not the current user
                if (!userId.equalsIgnoreCase(String.valueOf(PreferenceManager.getDefaultSharedPreferences(activity).getInt("user_id", 0)))) {
                    Intent intent = new Intent(activity, CallActivity.class);
                    intent.putExtra(CipherClient.init(), true);
                    // A uid that is not a decimal integer throws NumberFormatException here, which
                    // is caught below, so no call starts.
                    intent.putExtra(CipherClient.cuid(), Integer.parseInt(userId));
                    intent.putExtra(CipherClient.cuname(), uname);
                    intent.putExtra(CipherClient.cuimg(), "");
                    intent.putExtra(CipherClient.ivcall(), true);
                    activity.startActivity(intent);
                } else {
                    // The OK button runs SearchCloseClickListener, which clears inWaitingQueue and
                    // finishes the search screen.
                    new AlertDialog.Builder(activity).setMessage("Right Now We didn't find any online user please try in sometime.").setPositiveButton("OK", new SearchCloseClickListener(activity)).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SearchResponseListener(SearchActivity activity) {
        this.activity = activity;
    }
}
