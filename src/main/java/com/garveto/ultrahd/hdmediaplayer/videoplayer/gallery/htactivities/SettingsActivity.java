/*
 * Shows two settings rows: one flips a stored same-sorting flag and the other opens a column-count
 * dialog. The switch starts from the stored flag. A row tap and a direct toggle both write the
 * "is_same_sorting" key through the SharedPreferences held inside AppPrefs. The column dialog is
 * built here from a ColumnCountDialog.Options object: its seek bar starts from the stored column
 * count and a ProgressLabelListener updates the label as it moves. The OK and Cancel buttons get
 * ApplyColumnCountClick and CancelClick handlers that receive the options, the bar and the dialog.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import app.ui.action.BaseThemedActivity;
import app.ui.dialog.ApplyColumnCountClick;
import app.ui.dialog.CancelClick;
import app.ui.dialog.Callback;
import app.ui.dialog.ColumnCountDialog;
import app.ui.dialog.ProgressLabelListener;
import app.ui.prefs.AppPrefs;

public class SettingsActivity extends BaseThemedActivity {
    /**
     * Static and replaced on every onCreate, so it refers to the AppPrefs made by the most
     * recently created settings screen.
     */
    public static AppPrefs preferences;
    public Switch sameSortingSwitch;
    public RelativeLayout sameSortingRow, columnsRow;

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Context context = getApplicationContext();
        preferences = new AppPrefs(context);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        sameSortingRow = findViewById(R.id.list_1);
        columnsRow = findViewById(R.id.list_2);
        sameSortingSwitch = findViewById(R.id.calistswc3);

        // The second call wins, so the switch shows isSameSorting and the value from
        // getSwitchState is replaced at once.
        sameSortingSwitch.setChecked(preferences.getSwitchState());
        sameSortingSwitch.setChecked(preferences.isSameSorting());

        sameSortingRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the switch here also fires the change listener below, which writes the
                // same key, so the put that follows stores the value a second time.
                sameSortingSwitch.setChecked(!sameSortingSwitch.isChecked());
                preferences.preferences.edit().putBoolean("is_same_sorting", sameSortingSwitch.isChecked()).apply();
            }
        });
        // Covers taps on the switch itself, which do not pass through the row's click handler.
        sameSortingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.preferences.edit().putBoolean("is_same_sorting", isChecked).apply();
            }
        });

        columnsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColumnCountDialog.Options options = new ColumnCountDialog.Options(SettingsActivity.this);
                options.positiveColor = "#E91E63";
                options.positiveText = "Ok";
                options.negativeColor = "#E91E63";
                options.cancelable = true;
                options.negativeText = "Cancel";
                // Both callbacks have empty bodies; being non-null is what makes the OK and Cancel
                // handlers get attached further down.
                options.positiveAction = new Callback() {
                    @Override
                    public void execute() {
                    }
                };
                options.negativeAction = new Callback() {
                    @Override
                    public void execute() {

                    }
                };

                // Builds and shows the column count dialog
                Dialog dialog = new Dialog(options.activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background lets the layout's own background show through
                // instead of a filled window.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(options.cancelable);
                dialog.setContentView(R.layout.noofcolumn);
                Button negativeButton = dialog.findViewById(R.id.negativeBtn);
                Button positiveButton = dialog.findViewById(R.id.positiveBtn);
                TextView currentValue = dialog.findViewById(R.id.currentvalue);
                SeekBar columnsBar = dialog.findViewById(R.id.noofcolumnssekk);
                Activity activity = options.activity;
                (ColumnCountDialog.prefs = new AppPrefs(activity)).getColumnCount();
                currentValue.setText(String.valueOf(ColumnCountDialog.prefs.getColumnCount()));
                // The bar runs two below the count: a stored count of 4 gives progress 2, so
                // progress 0 matches a count of 2.
                columnsBar.setProgress(ColumnCountDialog.prefs.getColumnCount() - 2);
                String positiveText = options.positiveText;
                if (positiveText != null) {
                    positiveButton.setText(positiveText);
                }
                String negativeText = options.negativeText;
                if (negativeText != null) {
                    negativeButton.setText(negativeText);
                }
                // The button backgrounds must be GradientDrawables or the casts throw; parseColor
                // turns the hex string, here #E91E63, into the fill color.
                if (options.positiveColor != null) {
                    ((GradientDrawable) positiveButton.getBackground()).setColor(Color.parseColor(options.positiveColor));
                }
                if (options.negativeColor != null) {
                    ((GradientDrawable) negativeButton.getBackground()).setColor(Color.parseColor(options.negativeColor));
                }
                columnsBar.setOnSeekBarChangeListener(new ProgressLabelListener(options, currentValue));
                if (options.positiveAction != null) {
                    positiveButton.setOnClickListener(new ApplyColumnCountClick(options, columnsBar, dialog));
                }
                // The Cancel button is made visible only when a negative action is set.
                if (options.negativeAction != null) {
                    negativeButton.setVisibility(View.VISIBLE);
                    negativeButton.setOnClickListener(new CancelClick(options, dialog));
                }
                dialog.show();
                new ColumnCountDialog(options);
            }
        });


    }
}
