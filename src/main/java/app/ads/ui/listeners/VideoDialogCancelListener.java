/*
 * Negative-button handler for the video delete dialog; it only dismisses the dialog, leaves the
 * list unchanged and never uses the activity field.
 */
package app.ads.ui.listeners;

import android.content.DialogInterface;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.Activity_VideoList;

public class VideoDialogCancelListener implements DialogInterface.OnClickListener
{
    public final Activity_VideoList activity;

    public VideoDialogCancelListener(Activity_VideoList activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
