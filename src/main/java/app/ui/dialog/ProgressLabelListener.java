/*
 * Seek bar listener that shows the chosen column count in a label, two more than the raw progress;
 * the options argument is not kept.
 */
package app.ui.dialog;

import android.widget.SeekBar;
import android.widget.TextView;

public class ProgressLabelListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView label;

    public ProgressLabelListener(ColumnCountDialog.Options options, TextView label) {
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Uses the same +2 offset as the saved value, so progress 1 shows 3.
        label.setText(String.valueOf(progress + 2));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
