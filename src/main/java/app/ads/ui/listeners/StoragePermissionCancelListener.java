/*
 * Cancel-button handler for the storage permission dialog; it cancels the dialog and does nothing
 * else, leaving the stored activity unused.
 */
package app.ads.ui.listeners;

import android.content.DialogInterface;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.MainDIRActivity;

public class StoragePermissionCancelListener implements DialogInterface.OnClickListener
{
    public final MainDIRActivity activity;

    public StoragePermissionCancelListener(MainDIRActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
