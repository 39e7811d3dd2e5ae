/*
 * Exercises the media viewer pager and the folder grid that opens it, over three files in a Trip
 * folder written through FakeMediaStore. setUp grants write permission, clears FileProvider's
 * static cache and installs a fresh store before every test. pager() then starts ViewPagerActivity
 * on one file, passed as the "medium" extra. The tests cover opening from the grid, toggling the
 * action bar, sharing, renaming, delete with and without undo, the ad shown on back, and removing
 * a folder once its last file is deleted.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;

import app.gallery.video.player.core.ui.adapter.MediaPagerAdapter;
import testutil.FakeMediaStore;
import testutil.LoadedInterstitial;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {
    /**
     * Reassigned by deletingTheLastFileRemovesFolderOnceScanned; JUnit makes a new instance per
     * test method, so that change does not carry into other tests.
     */
    File folder = new File(Environment.getExternalStorageDirectory(), "Trip");
    File a, b, c;


    @Before
    public void setUp() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        folder.mkdirs();
        // Each test gets a new external folder, but FileProvider keeps the first one's root in a static cache.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        FakeMediaStore store = FakeMediaStore.install();
        a = store.write("Trip/a.jpg", 30, 0);
        // The 10 given for b is the size the rename test expects b to keep after it is renamed.
        b = store.write("Trip/b.mp4", 10, 0);
        c = store.write("Trip/c.jpg", 20, 0);
    }

    /**
     * The viewer finds its file through the absolute path in the "medium" extra, the same key the
     * folder grid puts in the intent it starts.
     */
    ActivityController<ViewPagerActivity> pager(File file) {
        return Robolectric.buildActivity(ViewPagerActivity.class,
                new Intent().putExtra("medium", file.getAbsolutePath())).setup();
    }

    @Test
    public void folderGridSortedAndTapOpensViewerAtFile() {
        // Stores a sort value in the app's package-named preferences before the folder screen is
        // built; with it, the grid puts c.jpg at position 1, which the click below relies on.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putInt("sort_order", 4 | 1024).apply();
        FolderInViewActivity folderScreen = Robolectric.buildActivity(FolderInViewActivity.class,
                new Intent().putExtra(FolderInViewActivity.EXTRA_FOLDER, folder.getAbsolutePath())).setup().get();
        GridView grid = folderScreen.findViewById(R.id.gallery_grid);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 stands for a tap on the second cell; no view is needed for the click.
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(folderScreen).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(c.getAbsolutePath(), next.getStringExtra("medium"));
        // The started intent is fed straight into a new viewer, so the page index and title come
        // from the extra the grid wrote.
        ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, next).setup().get();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals("c.jpg", viewer.getTitle().toString());
        // A tap on the page leaves fullscreen and shows the action bar; the next one hides it.
        assertFalse(viewer.getSupportActionBar().isShowing());
        // The adapter keeps its fragments by position, so index 1 is the page for c.jpg.
        View page = ((MediaPagerAdapter) viewer.viewPager.getAdapter()).fragments.get(1).getView();
        page.performClick();
        // Idling the main looper for a second lets delayed show or hide work run before the action
        // bar is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(viewer.getSupportActionBar().isShowing());
        page.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(viewer.getSupportActionBar().isShowing());
        shadowOf(viewer).clickMenuItem(R.id.menu_share);
        // The share goes out as a chooser: the real share intent sits in its EXTRA_INTENT, and its
        // stream URI ends with the file's path under external storage.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Trip/c.jpg"));
    }

    @Test
    public void renameFile() {
        ViewPagerActivity viewer = pager(b).get();
        shadowOf(viewer).clickMenuItem(R.id.menu_edit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.file_name);
        assertEquals("b", name.getText().toString());
        // A name of only a space counts as empty: the toast appears, the file stays and the dialog
        // stays open.
        name.setText(" ");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals(viewer.getString(R.string.rename_file_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(b.exists() && dialog.isShowing());
        name.setText("beach");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The extension is kept from the old name, so "beach" becomes beach.mp4 in the same
        // folder.
        File renamed = new File(folder, "beach.mp4");
        assertTrue(renamed.exists() && !b.exists() && !dialog.isShowing());
        assertEquals("beach.mp4", viewer.getTitle().toString());
        // The static mediaList entry for the current page carries over b's size of 10 and its
        // video flag after the rename.
        assertEquals(10, ViewPagerActivity.mediaList.get(viewer.viewPager.getCurrentItem()).size);
        assertTrue(ViewPagerActivity.mediaList.get(viewer.viewPager.getCurrentItem()).isVideo);
    }

    @Test
    public void deleteThenUndoKeepsFile() {
        ActivityController<ViewPagerActivity> controller = pager(a);
        ViewPagerActivity viewer = controller.get();
        shadowOf(viewer).clickMenuItem(R.id.menu_delete);
        // The menu delete drops the page from the adapter at once, from 3 pages to 2, while the
        // undo snackbar is showing.
        assertEquals(2, viewer.viewPager.getAdapter().getCount());
        // The snackbar is reached through the static undoSnackbar field, and its action button
        // through the Material library's snackbar_action id.
        ViewPagerActivity.undoSnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(3, viewer.viewPager.getAdapter().getCount());
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
        // Pause is where a pending delete reaches the disk; after the undo, a must survive it.
        controller.pause();
        assertTrue(a.exists());
    }

    @Test
    public void renameAfterUndoReachesThePageRebuiltLater() {
        ViewPagerActivity viewer = pager(a).get();
        shadowOf(viewer).clickMenuItem(R.id.menu_delete);
        ViewPagerActivity.undoSnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        int at = viewer.viewPager.getCurrentItem();
        shadowOf(viewer).clickMenuItem(R.id.menu_edit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.file_name)).setText("sea");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // 2 - at sends the pager across the three pages and back, for example from page 0 to page
        // 2, so the page at at is rebuilt after the rename.
        viewer.viewPager.setCurrentItem(2 - at);
        viewer.viewPager.setCurrentItem(at);
        shadowOf(Looper.getMainLooper()).idle();
        MediaPagerAdapter adapter = (MediaPagerAdapter) viewer.viewPager.getAdapter();
        // The rebuilt fragment's "path" argument must carry the new name, sea.jpg, in the same
        // folder.
        assertEquals(new File(folder, "sea.jpg").getAbsolutePath(), adapter.fragments.get(at).getArguments().getString("path"));
    }

    @Test
    public void afterUndoOnTheFirstPageADeleteTakesTheShownFile() {
        // Opened at c, swiped back to a: the undo rebuilds the pager on page 0.
        ActivityController<ViewPagerActivity> controller = pager(c);
        ViewPagerActivity viewer = controller.get();
        // After this move the shown file is no longer the one in the extra; the second delete
        // below must take a, not c.
        viewer.viewPager.setCurrentItem(0);
        shadowOf(viewer).clickMenuItem(R.id.menu_delete);
        ViewPagerActivity.undoSnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        shadowOf(viewer).clickMenuItem(R.id.menu_delete);
        // Pause carries out the pending delete; only a, the file shown at the second delete, is
        // gone.
        controller.pause();
        assertFalse(a.exists());
        assertTrue(c.exists());
    }

    @Test
    public void deleteWithoutUndoRemovesFile() {
        ActivityController<ViewPagerActivity> controller = pager(a);
        shadowOf(controller.get()).clickMenuItem(R.id.menu_delete);
        // Without undo the file still exists right after the menu click; it is removed only when
        // the activity pauses.
        assertTrue(a.exists());
        controller.pause();
        assertFalse(a.exists());
        assertTrue(c.exists());
    }

    @Test
    public void backWithALoadedFanAdFinishesOnceTheAdIsClosed() {
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putInt("whichadnet_int", 0).commit();
        ViewPagerActivity viewer = pager(a).get();
        // The loaded interstitial is put on the viewer's field after setup, replacing whatever
        // setup left there.
        viewer.fanInterstitial = new LoadedInterstitial(viewer);
        viewer.onBackPressed();
        // With the ad loaded, back does not finish at once; the finish comes only after the ad
        // closes within the two seconds idled below.
        assertFalse(viewer.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void deletingTheLastFileRemovesFolderOnceScanned() throws IOException {
        // A separate Solo folder holding one file, so deleting that file empties the folder.
        folder = new File(folder.getParentFile(), "Solo");
        folder.mkdirs();
        FakeMediaStore store = FakeMediaStore.install();
        File only = store.write("Solo/d.jpg", 5, 0);
        ViewPagerActivity viewer = pager(only).get();
        shadowOf(viewer).clickMenuItem(R.id.menu_delete);
        // Here the file is already gone straight after the menu click, without a pause.
        assertFalse(only.exists());
        // The completed scan drops the row and calls back.
        store.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
        // Called directly after the image rows are dropped, as the completed scan would call it;
        // idling then runs its posted work, which must finish the viewer and remove the empty
        // folder.
        ViewPagerActivity.resetAndRefresh(viewer);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isFinishing());
        assertFalse(folder.exists());
    }
}
