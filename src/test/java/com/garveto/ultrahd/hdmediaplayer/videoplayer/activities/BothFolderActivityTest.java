/*
 * Tests BothFolderActivity, the folder list for MEDIA_TYPE "video" or "audio", over files that
 * FakeMediaStore writes under external storage. It also holds static helpers that
 * Activity_VideoListTest imports: open, row, text, tapPopupRow and count. setUp installs a fresh
 * store and grants read and write, and @After clears the static MainDIRActivity.fanInterstitial
 * that one test sets. The tests cover the list with its refresh, share and home items, opening a
 * folder through an ad, the long-press Properties and Rename paths, the permission check, and
 * deleting an audio folder.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import app.ads.ui.MediaItem;
import testutil.FakeMediaStore;
import testutil.LoadedInterstitial;

@RunWith(RobolectricTestRunner.class)
public class BothFolderActivityTest {

    private FakeMediaStore store;
    /**
     * The external storage root under which store.write puts relative paths. A folder's Properties
     * shows it as the location, and rename clashes are checked against it.
     */
    private final File ext = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        store = FakeMediaStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }


    /**
     * setup() runs the lifecycle through resume, so the folder list is already loaded when this
     * returns.
     */
    static BothFolderActivity open(String type) {
        return Robolectric.buildActivity(BothFolderActivity.class,
                new Intent().putExtra("MEDIA_TYPE", type)).setup().get();
    }

    /**
     * Robolectric does not lay out list views, so populateItems creates the children from the
     * adapter. Without it getChildAt returns null.
     */
    static View row(ListView list, int i) {
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a row of the latest popup built by MediaFormatter, as the popup's list would. */
    static void tapPopupRow(int i, String label) {
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        // mAdapter and mItemClickListener are private fields of ListPopupWindow, read by
        // reflection. The "item_title" check makes a test fail if index i names a different action
        // than the label.
        ListAdapter rows = ReflectionHelpers.getField(popup, "mAdapter");
        assertEquals(label, ((Map<?, ?>) rows.getItem(i)).get("item_title"));
        AdapterView.OnItemClickListener listener = ReflectionHelpers.getField(popup, "mItemClickListener");
        // null views are passed because the listener is only expected to use the position.
        listener.onItemClick(null, null, i, i);
    }

    static int count(Uri table) {
        // No selection is given, so getCount is every row of the table; try-with-resources closes
        // the cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(table, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void foldersListedForEachTypeWithRefreshShareAndBack() throws Exception {
        BothFolderActivity videos = open("video");
        // With no files yet, the empty message shows and the list is hidden.
        assertEquals(View.VISIBLE, videos.findViewById(R.id.empty_message).getVisibility());
        assertEquals(View.GONE, videos.listView.getVisibility());

        store.write("Movies/a.mp4", 1024, 1000);
        store.write("Movies/b.mp4", 1024, 1000);
        store.write("Clips/c.mp4", 1024, 1000);
        store.write("Music/s.mp3", 1024, 1000);

        // Files written after open appear only after the refresh menu item, which also toasts
        // "Refreshed".
        shadowOf(videos).clickMenuItem(R.id.action_refresh);
        assertEquals("Refreshed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, videos.findViewById(R.id.empty_message).getVisibility());
        assertEquals("Video Folders", videos.getSupportActionBar().getTitle());
        // Two video folders, Movies with a and b and Clips with c; s.mp3 is not a video. The
        // counts read "2 videos" plural and "1 video" singular.
        assertEquals(2, videos.listView.getCount());
        assertEquals("Movies", text(row(videos.listView, 0), R.id.folder_name));
        assertEquals("2 videos", text(row(videos.listView, 0), R.id.no_of_videos));
        assertEquals("1 video", text(row(videos.listView, 1), R.id.no_of_videos));

        shadowOf(videos).clickMenuItem(R.id.action_share);
        // Share starts a chooser intent, and home finishes the screen.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(videos).getNextStartedActivity().getAction());
        shadowOf(videos).clickMenuItem(android.R.id.home);
        assertTrue(videos.isFinishing());

        BothFolderActivity audio = open("audio");
        assertEquals("Audio Folders", audio.getSupportActionBar().getTitle());
        assertEquals(1, audio.listView.getCount());
        assertEquals("Music", text(row(audio.listView, 0), R.id.folder_name));
        // The audio count reads "1 audio", with the singular form kept.
        assertEquals("1 audio", text(row(audio.listView, 0), R.id.no_of_videos));
    }

    @Test
    public void aFolderOpensWhenALoadedFanAdIsDismissed() throws Exception {
        store.write("Movies/a.mp4", 1024, 1000);
        // Network 0 is written before open, so a folder tap goes through the FAN ad first.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putInt("whichadnet_int", 0).commit();
        BothFolderActivity screen = open("video");
        MainDIRActivity.fanInterstitial = new LoadedInterstitial(screen);
        screen.listView.performItemClick(row(screen.listView, 0), 0, 0);
        // Two seconds of looper time let the ad show and be dismissed, and the dismissal starts
        // the list screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Activity_VideoList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void resetFanInterstitial() {
        // fanInterstitial is static, so it is reset to keep the loaded ad from reaching other
        // tests.
        MainDIRActivity.fanInterstitial = null;
    }

    @Test
    public void folderPopupPropertiesAndRename() throws Exception {
        // 61000 + 2000 ms is 63 s, shown as "01:03", and 2 x 1024 bytes is "2 KB" across 2 files.
        store.write("Movies/a.mp4", 1024, 61000);
        store.write("Movies/b.mp4", 1024, 2000);
        BothFolderActivity screen = open("video");
        View row = row(screen.listView, 0);

        screen.listView.getOnItemLongClickListener().onItemLongClick(screen.listView, row, 0, 0);
        tapPopupRow(0, "Properties");
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Movies", text(info, R.id.dialog_title));
        // The location is the folder's parent, here the storage root, not the Movies path itself.
        assertEquals(ext.getAbsolutePath(), text(info, R.id.file_location));
        assertEquals("01:03", text(info, R.id.file_duration));
        assertEquals("2 KB", text(info, R.id.file_size));
        assertEquals("2", text(info, R.id.no_of_files));

        screen.listView.getOnItemLongClickListener().onItemLongClick(screen.listView, row, 0, 0);
        tapPopupRow(1, "Rename");
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(rename).getView();
        assertEquals("Movies", name.getText().toString());
        // A name of spaces only is refused like an empty one, with "Invalid input".
        name.setText("   ");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Invalid input", name.getError().toString());
        assertTrue(rename.isShowing());
        // An existing "Taken" directory makes the rename fail with "File name already exists" and
        // leaves the Movies files in place.
        new File(ext, "Taken").mkdirs();
        name.setText("Taken");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("File name already exists", name.getError().toString());
        assertTrue(new File(ext, "Movies/a.mp4").exists());

        // A valid name moves the folder with its files, closes the dialog and updates the row.
        name.setText("Films");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(rename.isShowing());
        assertEquals("Renamed folder to: Films", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(ext, "Films/a.mp4").exists());
        assertFalse(new File(ext, "Movies").exists());
        assertEquals("Films", text(row(screen.listView, 0), R.id.folder_name));
        // Every scan names its file by a file uri, which is what the media scanner takes.
        for (Intent scan : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            assertEquals("file", scan.getData().getScheme());

        // The renamed folder opens with its files' new paths.
        screen.listView.performItemClick(row(screen.listView, 0), 0, 0);
        // Opening the renamed folder passes items whose paths are already under Films.
        Intent next = shadowOf(screen).getNextStartedActivity();
        ArrayList<MediaItem> items = (ArrayList<MediaItem>) next.getSerializableExtra("FOLDER_ITEMS");
        assertEquals(new File(ext, "Films/a.mp4").getAbsolutePath(), items.get(0).path);
        assertEquals(Activity_VideoList.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void renameAsksForThePermissionItChecks() throws Exception {
        store.write("Movies/a.mp4", 1024, 1000);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        BothFolderActivity screen = open("video");
        screen.listView.getOnItemLongClickListener().onItemLongClick(screen.listView, row(screen.listView, 0), 0, 0);
        tapPopupRow(1, "Rename");
        // Index 0 of the last request must be write storage, the permission the rename checks.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void deletingAnAudioFolderRemovesItsRows() throws Exception {
        store.write("Music/s.mp3", 1024, 1000);
        store.write("Music/t.mp3", 1024, 1000);
        BothFolderActivity screen = open("audio");

        screen.listView.getOnItemLongClickListener().onItemLongClick(screen.listView, row(screen.listView, 0), 0, 0);
        tapPopupRow(2, "Delete");
        // The confirm dialog is an appcompat AlertDialog, so it is fetched through ShadowDialog
        // rather than ShadowAlertDialog.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() runs the deletion work queued on the main looper before the table, list and toast
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Both audio rows are gone from the media table and the list is empty.
        assertEquals(0, count(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
        assertEquals(0, screen.listView.getCount());
        assertEquals("Deleted All audio in: Music", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isShowing());
    }
}
