/*
 * Dialog button handler that closes its dialog, opens the system settings page for this app, and
 * then shows a short toast asking the user to grant permissions there.
 */
package app.call.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.MainScreenActivity;

public class PermissionSettingsClickListener implements DialogInterface.OnClickListener {
    public final MainScreenActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI naming this app's package makes ACTION_APPLICATION_DETAILS_SETTINGS open
        // this app's own details page.
        Uri uri = Uri.fromParts("package", activity.getPackageName() , null);
        i.setData(uri);
        activity.startActivity(i);
        Toast.makeText(activity, "Go to Permissions & Grant All Permissions", Toast.LENGTH_SHORT).show();
    }

    public PermissionSettingsClickListener(MainScreenActivity activity) {
        this.activity = activity;
    }
}
