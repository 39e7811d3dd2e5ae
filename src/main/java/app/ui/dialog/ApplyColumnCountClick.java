/*
 * Click handler for the column-count dialog's apply button: it stores the seek bar's choice, runs
 * the positive callback, then closes the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

public class ApplyColumnCountClick implements View.OnClickListener {
    public final ColumnCountDialog.Options options;
    public final SeekBar seekBar;
    public final Dialog dialog;

    public ApplyColumnCountClick(ColumnCountDialog.Options options, SeekBar seekBar, Dialog dialog) {
        this.options = options;
        this.seekBar = seekBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The stored count is progress plus two, so progress 0 saves 2 and progress 3 saves 5. It
        // is saved before positiveAction runs, so the callback reads the new value.
        ColumnCountDialog.prefs.preferences.edit().putInt("column_count", seekBar.getProgress() + 2).apply();
        options.positiveAction.execute();
        dialog.dismiss();
    }
}
