package app.ui.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The gallery's settings, kept in the app's preferences file (named after the package).
 * Sort orders are bit sets: name 1, date 2, size 4, plus 1024 for descending.
 */
public class AppPrefs {
    public SharedPreferences preferences;

    public AppPrefs(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public boolean isDarkTheme() {
        return preferences.getBoolean("dark_theme", false);
    }

    /** Whether folders and their media share one sort order (the directory one). */
    public boolean isSameSorting() {
        return preferences.getBoolean("is_same_sorting", false);
    }

    public boolean isDirectorySortEnabled() {
        return isSameSorting();
    }

    public boolean getSwitchState() {
        return isSameSorting();
    }

    public int getColumnCount() {
        return preferences.getInt("column_count", 3);
    }

    public int getDirectorySortOrder() {
        return preferences.getInt("directory_sort_order", 1);
    }

    public int getSortOrder() {
        return isSameSorting() ? getDirectorySortOrder() : preferences.getInt("sort_order", 1);
    }
}
