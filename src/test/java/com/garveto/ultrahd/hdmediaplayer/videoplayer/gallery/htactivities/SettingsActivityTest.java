/*
 * Drives the settings screen through Robolectric and checks that its choices land in AppPrefs and
 * reach other screens. The column test opens the column dialog from the list_2 row, moves its seek
 * bar and confirms. It then builds MainActivity to find the stored count on its gallery grid, and
 * finally shows that cancelling leaves the stored count alone. The sorting test flips the same
 * preference once from its row and once from the switch itself.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ui.prefs.AppPrefs;
import testutil.FakeMediaStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void columnCountReachesTheGrid() throws IOException {
        File photo = new File(Environment.getExternalStorageDirectory(), "p.jpg");
        new FileOutputStream(photo).close();
        FakeMediaStore.install().add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo, 0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Each click on the row opens a new dialog, so ShadowDialog.getLatestDialog is read again
        // after every click instead of reusing the first one.
        settings.findViewById(R.id.list_2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.noofcolumnssekk)).setProgress(3);
        // Seek bar progress 3 is expected to read as "5" in the label, two above the bar position,
        // and 5 is also the value that gets stored.
        assertEquals("5", ((TextView) dialog.findViewById(R.id.currentvalue)).getText().toString());
        dialog.findViewById(R.id.positiveBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(5, new AppPrefs(settings).getColumnCount());
        // MainActivity is built only after the confirm, so its grid reads the count that is
        // already saved.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(5, ((GridView) main.findViewById(R.id.gallery_grid)).getNumColumns());
        // Cancel closes without storing.
        settings.findViewById(R.id.list_2).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.noofcolumnssekk)).setProgress(0);
        // Progress 0 would give a count other than 5, so the unchanged value below shows that
        // cancel stored nothing.
        dialog.findViewById(R.id.negativeBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(5, new AppPrefs(settings).getColumnCount());
    }

    @Test
    public void sameSortingSwitch() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch sameSorting = settings.findViewById(R.id.calistswc3);
        assertFalse(sameSorting.isChecked());
        // A click on the list_1 row, not on the switch, must flip both the switch and the stored
        // preference.
        settings.findViewById(R.id.list_1).performClick();
        assertTrue(sameSorting.isChecked() && new AppPrefs(settings).isSameSorting());
        sameSorting.performClick();
        assertFalse(new AppPrefs(settings).isSameSorting());
    }
}
