/*
 * Tests MainViewActivity, the two-tab grid of status images and videos opened from the recent or
 * saved card of FirstOptionactivity. write() creates dated files in the RECENT or SAVED folder
 * under external storage, and open() follows a card click into the screen. tab() switches the
 * pager and returns the static RecyclerView of that tab's fragment. tap() clicks a cell or one of
 * its buttons and returns the intent this starts. The helpers are shared with
 * ImageStatusActivityTest.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import statussaver.ImageAdapter;
import statussaver.ImageFragment;
import statussaver.VideoFragment;

@RunWith(RobolectricTestRunner.class)
public class MainViewActivityTest {
    /**
     * Both paths are relative to external storage: RECENT is the status folder the recent card
     * lists, and SAVED is the folder for saved copies.
     */
    static final String RECENT = "WhatsApp/Media/.Statuses", SAVED = "Status Saver RDS";

    /** Writes a file (a small JPEG for .jpg) that ends with its name, last modified at the given time. */
    static File write(String dir, String name, long time) throws Exception {
        // Each test gets a new external folder, but FileProvider keeps the first one's root in a static cache.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // time is in epoch milliseconds, as setLastModified takes it.
        File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        file.getParentFile().mkdirs();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A 4 by 4 JPEG gives the image decoders real data; files with other names hold only their
        // name bytes.
        if (name.endsWith(".jpg")) ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", bytes);
        bytes.write(name.getBytes());
        Files.write(file.toPath(), bytes.toByteArray());
        // The modification time sets the order the screens list files in, newest first.
        file.setLastModified(time);
        return file;
    }

    /** Clicks a card on the status saver home and starts the screen it asks for. */
    static MainViewActivity open(int card) {
        FirstOptionactivity home = Robolectric.buildActivity(FirstOptionactivity.class).setup().get();
        home.findViewById(card).performClick();
        // The card click starts the screen with its intent extras, and the new MainViewActivity is
        // built from that intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(MainViewActivity.class, next).setup().get();
    }

    static RecyclerView tab(MainViewActivity screen, int tab) {
        screen.viewPager.setCurrentItem(tab);
        // Idling lets the pager create the tab's fragment and lay out its grid before the static
        // field is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 0 is images and any other index is videos; the fields are static, so they point at
        // the fragment created last.
        return tab == 0 ? ImageFragment.recyclerView : VideoFragment.recyclerView;
    }

    /** Clicks a grid cell (button id 0) or a button in it and returns the screen it asks for. */
    static Intent tap(MainViewActivity screen, RecyclerView grid, int position, int buttonId) {
        View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        (buttonId == 0 ? cell : cell.findViewById(buttonId)).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the work done after the positive click, such as refreshing the grid, has run
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recentTabsListStatusesNewestFirst() throws Exception {
        File oldImage = write(RECENT, "old.jpg", 1000_000);
        File newImage = write(RECENT, "new.jpg", 3000_000);
        File oldVideo = write(RECENT, "old.mp4", 1000_000);
        File newVideo = write(RECENT, "new.mp4", 2000_000);
        MainViewActivity screen = open(R.id.recentstories);

        RecyclerView images = tab(screen, 0);
        // Images come newest first: new.jpg at 3000000 ms ahead of old.jpg at 1000000 ms.
        assertEquals(Arrays.asList(newImage.getPath(), oldImage.getPath()), ((ImageAdapter) images.getAdapter()).paths);
        View cell = images.findViewHolderForAdapterPosition(0).itemView;
        // Recent cells hide their share and delete buttons; the saved test expects them visible.
        assertEquals(View.GONE, cell.findViewById(R.id.btns).getVisibility());
        // Tapping image 1 opens the viewer with position 1.
        assertEquals(1, tap(screen, images, 1, 0).getIntExtra("position", -1));

        RecyclerView videos = tab(screen, 1);
        assertEquals(2, videos.getChildCount());
        // Videos open with their path in the "uri" extra, new.mp4 at 2000000 ms first.
        assertEquals(newVideo.getPath(), tap(screen, videos, 0, 0).getStringExtra("uri"));
        assertEquals(oldVideo.getPath(), tap(screen, videos, 1, 0).getStringExtra("uri"));
    }

    @Test
    public void emptyFoldersShowTheEmptyMessage() {
        new File(Environment.getExternalStorageDirectory(), RECENT).mkdirs(); // the saved folder is missing
        for (int card : new int[]{R.id.recentstories, R.id.savedstories}) {
            MainViewActivity screen = open(card);
            // Each card has its own empty layout id.
            int empty = card == R.id.recentstories ? R.id.emptylayoutrecent : R.id.emptylayoutsaved;
            for (int i = 0; i < 2; i++) {
                RecyclerView grid = tab(screen, i);
                assertEquals(0, grid.getAdapter().getItemCount());
                // An empty grid is hidden, and the empty layout beside it in the same parent is
                // shown instead.
                assertEquals(View.GONE, grid.getVisibility());
                assertEquals(View.VISIBLE, ((View) grid.getParent()).findViewById(empty).getVisibility());
            }
        }
    }

    @Test
    public void refreshShowsStatusesAddedMeanwhile() throws Exception {
        write(RECENT, "a.jpg", 1000_000);
        MainViewActivity screen = open(R.id.recentstories);
        // Written after the screen opened, so only the reload can pick it up.
        write(RECENT, "b.jpg", 2000_000);
        shadowOf(screen).clickMenuItem(R.id.menu_item_reload);
        assertEquals("Refreshed successfully", ShadowToast.getTextOfLatestToast());
        // Two rows after the reload: a.jpg and b.jpg.
        assertEquals(2, tab(screen, 0).getChildCount());
    }

    @Test
    public void savedGridSharesAndDeletes() throws Exception {
        File older = write(SAVED, "IMG_1.jpg", 1000_000);
        File newer = write(SAVED, "IMG_2.jpg", 2000_000);
        File video = write(SAVED, "VID_1.mp4", 1000_000);
        MainViewActivity screen = open(R.id.savedstories);
        RecyclerView images = tab(screen, 0);

        // Position 0 is the newest saved image, IMG_2.jpg; its share button starts a chooser.
        Intent chooser = tap(screen, images, 0, R.id.savedshare);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        // The stream is a content URI served through FileProvider, not a file path.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // Deleting through the cell's button and confirming removes only the newer file, leaving
        // one item.
        tap(screen, images, 0, R.id.saveddel);
        confirm();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, images.getAdapter().getItemCount());

        RecyclerView videos = tab(screen, 1);
        // Saved cells show their buttons, unlike recent ones.
        assertEquals(View.VISIBLE, videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btns).getVisibility());
        tap(screen, videos, 0, R.id.saveddel);
        confirm();
        assertFalse(video.exists());
        // With the only saved video deleted, the video grid shows the saved empty layout.
        assertEquals(View.VISIBLE, ((View) videos.getParent()).findViewById(R.id.emptylayoutsaved).getVisibility());
    }
}
