/*
 * Dialog button handler that cancels the dialog it is attached to and does nothing else.
 */
package app.call.listener;

import android.content.DialogInterface;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.MainScreenActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public final MainScreenActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() also fires any cancel listener set on the dialog, which dismiss() would not.
        dialog.cancel();
    }

    public DismissClickListener(MainScreenActivity activity) {
        this.activity = activity;
    }
}
