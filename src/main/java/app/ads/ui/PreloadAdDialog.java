/*
 * Shows a transparent, untitled dialog with the preparationdialog layout. The dialog is held in a
 * static field so a builder's dismiss can close it later. Because the field is static, only one
 * such dialog is tracked at a time, and a second show replaces the reference.
 */
package app.ads.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

public class PreloadAdDialog {
    public static Activity activity;
    public static Dialog dialog;

    private PreloadAdDialog(AdDialogBuilder builder){
        activity = builder.activity;
    }

    public static class AdDialogBuilder{
        public Activity activity;
        public boolean cancelable;

        public AdDialogBuilder(Activity activity){
            this.activity = activity;
        }

        public PreloadAdDialog show(){
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // cancelable is false unless the caller sets it before show().
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.preparationdialog);
            TextView showingadtext = dialog.findViewById(R.id.showingadtext);
            TextView adinfotext = dialog.findViewById(R.id.adinfotext);
            dialog.show();
           return new PreloadAdDialog(this);
        }

        public void dismiss(){
            // Safe to call before show() or after the dialog has closed.
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }

    }



}
