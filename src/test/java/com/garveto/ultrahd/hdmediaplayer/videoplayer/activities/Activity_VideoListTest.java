/*
 * Exercises Activity_VideoList, with Activity_MusicList at the edges, over files written by
 * FakeMediaStore. openMovies writes two clips into Movies, gives clip.mp4 a 640 x 360 size in
 * ShadowMediaMetadataRetriever, opens the video folder screen, and taps its only folder row. The
 * list is built from the intent that tap recorded, so it gets the same FOLDER_ITEMS a user would.
 * setUp grants write permission first. Most tests long-press a row and then tap the popup by
 * position and label through tapPopupRow: 0 is Properties, 1 is Rename, 2 is Delete.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.activities;

import static com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.BothFolderActivityTest.count;
import static com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.BothFolderActivityTest.open;
import static com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.BothFolderActivityTest.row;
import static com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.BothFolderActivityTest.tapPopupRow;
import static com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.BothFolderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.ads.ui.MediaItem;

import testutil.FakeMediaStore;

@RunWith(RobolectricTestRunner.class)
public class Activity_VideoListTest {

    /**
     * A fresh FakeMediaStore is installed before every test, so files from one test are not seen
     * by the next.
     */
    private FakeMediaStore store;
    /**
     * The file behind list row 0, read from the list's own items so it is the exact path the
     * screen uses.
     */
    private File clip;
    private Activity_VideoList list;

    /** The Movies folder of the video folder screen, opened by a tap as the user would. */
    public static Activity_VideoList openMovies(FakeMediaStore store) throws Exception {
        // 1024 bytes and 65000 ms, which the row shows as " Size: 1 KB" and "01:05" (65 s is 1 min
        // 5 s); other.mp4 gets 3000 ms.
        File clip = store.write("Movies/clip.mp4", 1024, 65000);
        store.write("Movies/other.mp4", 1024, 3000);
        // Metadata is keyed by path, and only clip.mp4 gets a width and height, so only its
        // Properties shows "640 x 360".
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        BothFolderActivity folders = open("video");
        // Movies is the only folder, so it is row 0. performItemClick goes through the screen's
        // click listener, and Robolectric records the resulting start intent instead of launching
        // it.
        folders.listView.performItemClick(row(folders.listView, 0), 0, 0);
        Intent intent = shadowOf(folders).getNextStartedActivity();
        return Robolectric.buildActivity(Activity_VideoList.class, intent).setup().get();
    }

    @Before
    public void setUp() throws Exception {
        // Granted before openMovies because rename checks write permission;
        // renameAsksForThePermissionItChecks denies it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        list = openMovies(store = FakeMediaStore.install());
        clip = new File(list.mediaItems.get(0).path);
    }

    private void longPressFirstRow() {
        // The long-click listener is called directly, as a long press would call it, and it builds
        // the popup that tapPopupRow reads.
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, row(list.listView, 0), 0, 0);
    }

    @Test
    public void rowsAndProperties() {
        // One row per file written into Movies.
        assertEquals(2, list.listView.getCount());
        assertEquals("clip.mp4", text(row(list.listView, 0), R.id.txtTitle));
        assertEquals(" Size: 1 KB", text(row(list.listView, 0), R.id.txtSize));
        assertEquals("01:05", text(row(list.listView, 0), R.id.txtduration));
        assertNotNull(((ImageView) row(list.listView, 0).findViewById(R.id.imgIcon)).getDrawable());

        longPressFirstRow();
        tapPopupRow(0, "Properties");
        // The Properties dialog is a plain Dialog, so its fields are found through the window's
        // decor view.
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The title drops the extension ("clip.mp4" becomes "clip"), while the location keeps the
        // full path.
        assertEquals("clip", text(info, R.id.dialog_title));
        assertEquals(clip.getPath(), text(info, R.id.file_location));
        assertEquals("01:05", text(info, R.id.file_duration));
        assertEquals("640 x 360", text(info, R.id.file_resolution));
    }

    @Test
    public void renameRefusesEmptyNameThenRenamesTheFile() {
        longPressFirstRow();
        tapPopupRow(1, "Rename");
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        // The rename dialog's view is the EditText itself, filled with the name minus its
        // extension.
        EditText name = (EditText) shadowOf(rename).getView();
        assertEquals("clip", name.getText().toString());
        // An empty name sets an error on the field and leaves the dialog open, with the file
        // untouched.
        name.setText("");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Invalid input", name.getError().toString());
        assertTrue(rename.isShowing());

        // The old ".mp4" is added back to "holiday", so the file on disk, the row title and the
        // toast all read "holiday.mp4".
        name.setText("holiday");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(rename.isShowing());
        assertFalse(clip.exists());
        assertTrue(new File(clip.getParentFile(), "holiday.mp4").exists());
        assertEquals("holiday.mp4", text(row(list.listView, 0), R.id.txtTitle));
        assertEquals("Renamed video to: holiday.mp4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheVideo() {
        longPressFirstRow();
        tapPopupRow(2, "Delete");
        // Confirming queues work on the main looper, so idle() must run before the store, the list
        // and the toast are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // count queries the content resolver, so the row is gone from the media table and not only
        // from the adapter.
        assertEquals(1, count(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        assertEquals(1, list.listView.getCount());
        assertEquals("other.mp4", text(row(list.listView, 0), R.id.txtTitle));
        assertEquals("Deleted: clip.mp4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyListsCloseAndAskTheFoldersToRequery() {
        // An empty FOLDER_ITEMS list makes either list screen finish at once with RESULT_OK.
        Intent empty = new Intent().putExtra("FOLDER_ITEMS", new ArrayList<MediaItem>());
        Activity_VideoList videos = Robolectric.buildActivity(Activity_VideoList.class, empty).setup().get();
        assertTrue(videos.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(videos).getResultCode());
        Activity_MusicList music = Robolectric.buildActivity(Activity_MusicList.class, empty).setup().get();
        assertTrue(music.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
    }

    @Test
    public void aVideoNamedWithoutADotShowsItsPropertiesAndRenames() throws Exception {
        // A name with no dot, added to the video table with 2000 ms so it joins the Movies folder
        // on the next open.
        File trailer = new File(clip.getParentFile(), "trailer");
        Files.write(trailer.toPath(), new byte[1024]);
        store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, trailer, 2000);
        BothFolderActivity folders = open("video");
        folders.listView.performItemClick(row(folders.listView, 0), 0, 0);
        // The folder screen is reopened to pick up the new file, and trailer lands at index 2
        // after the two clips.
        list = Robolectric.buildActivity(Activity_VideoList.class, shadowOf(folders).getNextStartedActivity()).setup().get();
        assertEquals("trailer", text(row(list.listView, 2), R.id.txtTitle));

        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, row(list.listView, 2), 2, 2);
        tapPopupRow(0, "Properties");
        assertEquals("trailer", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_title));

        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, row(list.listView, 2), 2, 2);
        tapPopupRow(1, "Rename");
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(rename).getView();
        // With no extension the whole name is shown, and the renamed file gets no extension added
        // either.
        assertEquals("trailer", name.getText().toString());
        name.setText("teaser");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(new File(clip.getParentFile(), "teaser").exists());
    }

    @Test
    public void renameAsksForThePermissionItChecks() {
        // With write permission denied, tapping Rename shows no dialog and asks for a permission
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        longPressFirstRow();
        tapPopupRow(1, "Rename");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The user grants what the screen asked for and tries again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(list).getLastRequestedPermission().requestedPermissions);
        longPressFirstRow();
        tapPopupRow(1, "Rename");
        assertEquals("clip", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
    }

    @Test
    public void filesTheRetrieverCannotReadStillShowTheirDetails() throws Exception {
        // The exception is keyed by DataSource, so only reads of clip throw. Properties still
        // shows the location, and the resolution is left empty.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(clip.getPath()), new IllegalArgumentException());
        longPressFirstRow();
        tapPopupRow(0, "Properties");
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(clip.getPath(), text(info, R.id.file_location));
        assertEquals("", text(info, R.id.file_resolution));

        File song = store.write("Music/song.mp3", 1024, 3000);
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(song.getPath()), new IllegalArgumentException());
        // Running AsyncTask background work inline on the calling thread means the music row's
        // lookup has already finished once the screen is set up; the idle() below then delivers
        // its posted result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BothFolderActivity folders = open("audio");
        folders.listView.performItemClick(row(folders.listView, 0), 0, 0);
        Activity_MusicList music = Robolectric.buildActivity(Activity_MusicList.class, shadowOf(folders).getNextStartedActivity()).setup().get();
        // The row view is taken before idle(), so the same view is checked after the posted result
        // fills it.
        View songRow = row(music.listView, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // A song the retriever cannot read shows "Unknown" as its info line.
        assertEquals("Unknown", text(songRow, R.id.txt_music_info));
    }
}
