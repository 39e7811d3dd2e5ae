/*
 * Negative-button handler for a permission dialog in MainDIRActivity; it only cancels the dialog,
 * so no settings screen opens, and the activity field goes unused.
 */
package app.ads.ui.listeners;

import android.content.DialogInterface;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.MainDIRActivity;

public class PermissionDialogCancelListener implements DialogInterface.OnClickListener
{
    public final MainDIRActivity activity;

    public PermissionDialogCancelListener(MainDIRActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
