/*
 * Tests the full-screen status image viewer, ImageStatusActivity, on files written by
 * MainViewActivityTest.write into the recent or saved status folder. open() sets
 * FirstOptionactivity.showRecentStories before building the viewer at a list position. The
 * viewer's save menu item saves in recent mode and deletes in saved mode. Helpers find the page on
 * screen, read the save item's title from a fresh menu, and wait for the toast that ends an
 * asynchronous save. Sharing and the WhatsApp-only share are checked last.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver;

import static com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver.MainViewActivityTest.RECENT;
import static com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver.MainViewActivityTest.SAVED;
import static com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver.MainViewActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import statussaver.ImageViewerFragment;
import testutil.LoadedInterstitial;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageStatusActivityTest {

    static ImageStatusActivity open(boolean recent, int position) {
        // Set before the build, so the viewer starts in recent mode (true) or saved mode (false).
        FirstOptionactivity.showRecentStories = recent;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageStatusActivity.class).putExtra("position", position);
        return Robolectric.buildActivity(ImageStatusActivity.class, intent).setup().get();
    }

    /** The page on screen: the pager marks it as the one whose menu shows. */
    static File shown(ImageStatusActivity viewer) {
        // Returns null when no fragment has its menu visible, for example before the pager has
        // chosen a primary page.
        for (Fragment page : viewer.getSupportFragmentManager().getFragments()) {
            if (page.isMenuVisible()) {
                assertNotNull(((ImageViewerFragment) page).imageView.getDrawable());
                // The file is built from the fragment's imageUri path, so it compares equal to the
                // File objects that write returns.
                return new File(((ImageViewerFragment) page).imageUri.getPath());
            }
        }
        return null;
    }

    static String saveMenuTitle(ImageStatusActivity viewer) {
        // A fresh MenuBuilder is filled by onCreateOptionsMenu and then onPrepareOptionsMenu, so
        // the title reflects any change made at prepare time.
        MenuBuilder menu = new MenuBuilder(viewer);
        viewer.onCreateOptionsMenu(menu);
        viewer.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.menu_item_save).getTitle().toString();
    }

    /** Runs the save task to its toast. */
    static String waitForToast() throws InterruptedException {
        // Polls for up to ten seconds, idling the main looper every 20 ms so work the save task
        // posts back can run; returns null if no toast appeared.
        long deadline = System.currentTimeMillis() + 10_000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void opensAtTappedImageAndSavesIt() throws Exception {
        File older = write(RECENT, "older.jpg", 1000_000);
        write(RECENT, "newer.jpg", 2000_000);
        // Statuses are listed newest first, so position 1 is older.jpg at 1000000 ms, behind
        // newer.jpg at 2000000 ms.
        ImageStatusActivity viewer = open(true, 1);
        assertEquals(older, shown(viewer));
        assertEquals("Save", saveMenuTitle(viewer));

        shadowOf(viewer).clickMenuItem(R.id.menu_item_save);
        assertEquals("Saved Successfully", waitForToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), SAVED).listFiles();
        assertEquals(1, saved.length);
        // The saved copy is named IMG_ followed by fourteen digits. Its bytes end with "older.jpg"
        // because write appends the file name, which shows that the shown file is the one copied.
        assertTrue(saved[0].getName().matches("IMG_\\d{14}\\.jpg"));
        assertTrue(new String(Files.readAllBytes(saved[0].toPath())).endsWith("older.jpg"));
    }

    @Test
    public void savingAVanishedStatusReportsFailure() throws Exception {
        File status = write(RECENT, "gone.jpg", 1000_000);
        ImageStatusActivity viewer = open(true, 0);
        // Deleted after the viewer opened, so the copy fails and the failure toast is expected.
        status.delete();
        shadowOf(viewer).clickMenuItem(R.id.menu_item_save);
        assertEquals("Something went wrong", waitForToast());
    }

    @Test
    public void backWithALoadedFanAdClosesWhenTheAdIsDismissed() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("whichadnet_int", 0).commit();
        ImageStatusActivity viewer = open(false, 0);
        // Set after setup, on the viewer's own field.
        viewer.fanInterstitial = new LoadedInterstitial(viewer);
        viewer.onBackPressed();
        // The viewer finishes only after the ad is dismissed within these two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void deletesTheSavedImageOnScreen() throws Exception {
        File older = write(SAVED, "IMG_1.jpg", 1000_000);
        File newer = write(SAVED, "IMG_2.jpg", 2000_000);
        ImageStatusActivity viewer = open(false, 0);
        // In saved mode position 0 is the newer file, IMG_2.jpg.
        assertEquals(newer, shown(viewer));
        assertEquals("Delete", saveMenuTitle(viewer));

        // In saved mode the same item deletes: confirm() accepts the dialog, only the shown file
        // goes, and the viewer closes.
        shadowOf(viewer).clickMenuItem(R.id.menu_item_save);
        MainViewActivityTest.confirm();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void sharesTheImageOnScreen() throws Exception {
        write(RECENT, "a.jpg", 1000_000);
        ImageStatusActivity viewer = open(true, 0);
        shadowOf(viewer).clickMenuItem(R.id.menu_item_imgshare);
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Status images are shared as image/jpeg, with a stream URI ending in the status's folder
        // and name.
        assertEquals("image/jpeg", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/WhatsApp/Media/.Statuses/a.jpg"));

        // Without WhatsApp the WhatsApp-only share says so instead of opening an empty chooser
        // (a device always has the system chooser).
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(viewer.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        // With activity checks on, Robolectric refuses intents that no activity resolves; the
        // chooser is registered so that only the WhatsApp target is missing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(viewer).clickMenuItem(R.id.menu_item_imgsharestory);
        // Nothing is started, and the toast reports the missing app instead.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }
}
