/*
 * Turns a chosen report option into a GET request to a report endpoint and then ends the current
 * call. The URL is built from a stored preference and CipherClient values, and the reported user's
 * uuid and a report type travel as HTTP headers. A successful reply shows a toast, and failures
 * are dropped through EmptyErrorListener.
 */
package app.call.listener;

import android.content.Context;
import android.widget.Toast;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.CallActivity;

import app.call.AppController;
import app.call.callback.ReportOptionListener;
import app.ads.ui.CryptoUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

public class ReportUserHelper implements ReportOptionListener {

    public final CallActivity activity;

    /**
     * Uses AppController.instance as the toast context, which stays usable after onOptionSelected
     * has closed the call screen.
     */
    public static void showReportSuccess(JSONObject response) {
        Toast.makeText(AppController.instance , "User Reported Successfully", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOptionSelected(final int selected) {
        try {
            // The URL is the value stored under CipherClient.livetalk() in the package-named
            // private preferences, or CipherClient.ip() when that key is absent, passed through
            // CryptoUtils.decrypt with CipherClient.ru2() appended.
            String reportUrl = CryptoUtils.decrypt(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ru2();
            // A new request queue is created for each report.
            Volley.newRequestQueue(activity).add(new JsonObjectRequest(Request.Method.GET, reportUrl, null, ReportUserHelper::showReportSuccess, EmptyErrorListener.INSTANCE) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Volley asks for headers when it sends the request, so remoteUuid is read at
                    // that moment rather than when the option was chosen.
                    params.put("uuid", activity.remoteUuid);
                    // Indexes 0 to 3 map in order to the four type strings; any other index, such
                    // as 4 or -1, sends the same type as index 1.
                    switch (selected) {
                        case 0:
                            params.put("type", "VCall_Incorrect_Info");
                            break;
                        case 1:
                            params.put("type", "VCall_Sexual_Content");
                            break;
                        case 2:
                            params.put("type", "VCall_HarrasNRepulsive");
                            break;
                        case 3:
                            params.put("type", "VCall_UnresnDemands");
                            break;
                        default:
                            params.put("type", "VCall_Sexual_Content");
                            break;
                    }
                    return params;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the request was queued, and before any reply arrives, so choosing a
        // report option always ends the call.
        activity.endCallButton.performClick();
    }

    public ReportUserHelper(CallActivity activity) {
        this.activity = activity;
    }
}
