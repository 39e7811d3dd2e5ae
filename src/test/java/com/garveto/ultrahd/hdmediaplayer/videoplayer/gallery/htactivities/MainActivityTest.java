/*
 * Tests the gallery's folder grid over a FakeMediaStore holding Beach/a.jpg, Alps/b.jpg and
 * Alps/c.mp4. The grid lists folders by name in 3 columns, and tapping a folder opens
 * FolderInViewActivity with its absolute path. The sort dialog changes the order and stores it in
 * AppPrefs. Renaming refuses a blank name, moves the files, and updates the grid once the media
 * scan callbacks have run.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import app.ui.prefs.AppPrefs;
import testutil.FakeMediaStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    FakeMediaStore store;
    /**
     * Folder paths in the intents and on disk are checked against external storage, where the
     * store writes its files.
     */
    File root = Environment.getExternalStorageDirectory();


    @Before
    public void setUp() throws IOException {
        // Each test gets a newly installed store with the same three files, so the grid starts as
        // "Alps Beach".
        store = FakeMediaStore.install();
        store.write("Beach/a.jpg", 10, 0);
        store.write("Alps/b.jpg", 10, 0);
        store.write("Alps/c.mp4", 50, 0);
    }

    /**
     * Joins the last path segment of every folder in the adapter, separated by single spaces, such
     * as "Alps Beach".
     */
    static String names(GridView grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.append(new File(((MainActivity.Folder) grid.getAdapter().getItem(i)).path).getName()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void foldersListedAndTapOpensFolder() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gallery_grid);
        // The default order is by name ascending, so item 0 is Alps and tapping it must open Alps.
        assertEquals("Alps Beach", names(grid));
        assertEquals(3, grid.getNumColumns());
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderInViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new File(root, "Alps").getAbsolutePath(), next.getStringExtra(FolderInViewActivity.EXTRA_FOLDER));
    }

    @Test
    public void sortOrderAppliedAndStored() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.gallery_menu_sort);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sortbysize).performClick();
        dialog.findViewById(R.id.decesndingorder).performClick();
        dialog.findViewById(R.id.positiveBtn).performClick();
        // Size-descending must store 4 | 1024, which is 1028. The order stays "Alps Beach", and
        // Alps is the folder holding two files against Beach's one.
        assertEquals(4 | 1024, new AppPrefs(activity).getDirectorySortOrder());
        assertEquals("Alps Beach", names(activity.findViewById(R.id.gallery_grid)));
        // Name descending puts Beach first.
        shadowOf(activity).clickMenuItem(R.id.gallery_menu_sort);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sortbyname).performClick();
        dialog.findViewById(R.id.positiveBtn).performClick();
        // The second dialog only picks name, so the stored value must become 1 | 1024, which is
        // 1025, and name descending puts Beach first.
        assertEquals(1 | 1024, new AppPrefs(activity).getDirectorySortOrder());
        assertEquals("Beach Alps", names(activity.findViewById(R.id.gallery_grid)));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void renameFolder() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gallery_grid);
        // In the default "Alps Beach" order, position 1 is Beach. The long-click listener is
        // called directly to open the rename dialog.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = (EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        // A whitespace-only name must be refused with the rename_folder_empty toast.
        name.setText("  ");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.rename_folder_empty), ShadowToast.getTextOfLatestToast());
        name.setText("Sea");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(new File(root, "Sea/a.jpg").exists());
        assertFalse(new File(root, "Beach").exists());
        // A completed scan updates the rows and calls back once per path.
        store.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data like ?", new String[]{"%Beach%"});
        store.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(root, "Sea/a.jpg"), 0);
        // onMediaScanned is fed each path the activity handed to the media scanner, as the scanner
        // would report them.
        for (String path : ShadowMediaScannerConnection.getSavedPaths()) {
            MainActivity.onMediaScanned(activity, path);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.rename_folder_ok), ShadowToast.getTextOfLatestToast());
        // After the main looper runs the posted work, the success toast must show and the grid
        // must read "Alps Sea".
        assertEquals("Alps Sea", names(grid));
    }
}
