/*
 * Negative-button handler for the folder delete dialog; it only dismisses the dialog and never
 * uses the stored activity.
 */
package app.ads.ui.listeners;

import android.content.DialogInterface;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.BothFolderActivity;

public class FolderDialogCancelListener implements DialogInterface.OnClickListener
{
    public final BothFolderActivity activity;

    public FolderDialogCancelListener(BothFolderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
