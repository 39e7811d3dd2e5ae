/*
 * Click handler for the column-count dialog's cancel button: it runs the options' negative
 * callback first, then dismisses the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.view.View;

public class CancelClick implements View.OnClickListener {
    public final ColumnCountDialog.Options options;
    public final Dialog dialog;

    public CancelClick(ColumnCountDialog.Options options, Dialog dialog) {
        this.options = options;
        this.dialog = dialog
                ;
    }

    @Override
    public void onClick(View view) {
        options.negativeAction.execute();
        dialog.dismiss();
    }
}
