/*
 * Holds a column-count dialog's settings in the nested Options class and keeps the activity and
 * preferences in static fields that its click handlers read. The constructor only copies the
 * options' activity into the static field; prefs is not assigned here.
 */
package app.ui.dialog;

import android.app.Activity;

import app.ui.prefs.AppPrefs;

public class ColumnCountDialog {
    /**
     * The activity.
     */
    public static Activity activity;

    /**
     * The shared preferences.
     */
    public static AppPrefs prefs;

    public static class Options {
        public Activity activity;
        public boolean cancelable;
        public String positiveText;
        public String negativeText;
        public String positiveColor;
        public String negativeColor;
        public Callback positiveAction;
        public Callback negativeAction;

        public Options(Activity activity) {
            this.activity = activity;
        }
    }

    public ColumnCountDialog(Options options) {
        activity = options.activity;
    }
}
