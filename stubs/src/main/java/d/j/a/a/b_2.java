package d.j.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

/**
 * Stand-in for the alert-dialog library {@code d.j.a.a}: a dialog that shows a title, a message
 * and one button in the given colour.
 */
public class b_2 {

    public static class b_3 {

        private final Activity activity;
        /** Title. */
        public String a;
        /** Message. */
        public String b;
        /** Button text. */
        public String c;
        /** Entry animation. */
        public a_2 e;
        /** Button listener. */
        public c_2 f;
        /** Button colour. */
        public int g;
        /** Whether the dialog can be cancelled. */
        public boolean h;

        public b_3(Activity activity) {
            this.activity = activity;
        }

        /** Builds and shows the dialog. */
        public AlertDialog a() {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(a)
                    .setMessage(b)
                    .setCancelable(h)
                    .setPositiveButton(c, (DialogInterface d, int which) -> {
                        if (f != null) {
                            f.a();
                        }
                    })
                    .show();
            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setBackgroundColor(g);
            button.setTextColor(Color.WHITE);
            return dialog;
        }
    }
}
