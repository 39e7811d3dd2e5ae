/*
 * Shared base for the app's activities: on creation it reads the dark-theme preference into the
 * public prefs field, picks a theme resource according to the concrete activity class, then hands
 * off to the platform onCreate. It also closes the activity when the toolbar Home item is pressed.
 */
package app.ui.action;

import android.os.Bundle;
import android.view.MenuItem;

import app.ui.prefs.AppPrefs;

import androidx.appcompat.app.AppCompatActivity;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities.ImagesActivity;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities.MainActivity;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities.VideoActivity;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities.ViewPagerActivity;

/**
 * Base activity.
 */
public class BaseThemedActivity extends AppCompatActivity {
    /**
     * The shared preferences.
     */
    public AppPrefs prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fetch shared preferences
        prefs = new AppPrefs(getApplicationContext());

        // Apply the desired theme
        int themeResId = prefs.isDarkTheme() ? R.style.AppTheme_Dark : R.style.AppTheme;
        // Pager, image and video screens use the full-screen theme, in either its light or dark
        // form.
        if (this instanceof ViewPagerActivity || this instanceof ImagesActivity || this instanceof VideoActivity) {
            themeResId = prefs.isDarkTheme() ? R.style.FullScreenTheme_Dark : R.style.FullScreenTheme;
        }
        // Checked last, so it overrides the choices above; in dark mode the main screen shares the
        // dark full-screen theme.
        if (this instanceof MainActivity) {
            themeResId = prefs.isDarkTheme() ? R.style.FullScreenTheme_Dark : R.style.AppThemeMain;
        }
        // setTheme runs before super.onCreate so the chosen theme is in place for the window and
        // for every view inflated afterwards.
        setTheme(themeResId);

        super.onCreate(savedInstanceState);
    }

    // Finish activity on 'Home'
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true to consume the Home press; any other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
