/*
 * Handles the positive button of a permission dialog in MainDIRActivity: it cancels the dialog,
 * opens the system app-details settings screen for this package and shows a short toast asking the
 * user to grant the permissions there.
 */
package app.ads.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.MainDIRActivity;

public class AllPermissionsSettingsListener implements DialogInterface.OnClickListener
{
    public final MainDIRActivity activity;

    public AllPermissionsSettingsListener(MainDIRActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI carries this app's own package name, so settings opens this app's
        // details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
        Toast.makeText(activity, "Go to Permissions & Grant All Permissions", Toast.LENGTH_SHORT).show();
    }
}
