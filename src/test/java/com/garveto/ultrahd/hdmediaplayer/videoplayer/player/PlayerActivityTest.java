/*
 * Follows one video from the movie list into PlayerActivity and back. The list comes from
 * Activity_VideoListTest.openMovies over a fresh FakeMediaStore. Tapping row 1 must start
 * PlayerActivity with ITEM_POSITION 1. The player built from that intent must load the same item's
 * path, be in the started state and show the file name as its title. Back must then finish the
 * player.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.Activity_VideoList;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.Activity_VideoListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import testutil.FakeMediaStore;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void tappedRowPlaysAndBackReturnsToTheList() throws Exception {
        // The permission is granted on the application before any activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Activity_VideoList list = Activity_VideoListTest.openMovies(FakeMediaStore.install());
        list.listView.performItemClick(null, 1, 1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("ITEM_POSITION", -1));

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        VideoView video = player.findViewById(com.garveto.ultrahd.hdmediaplayer.videoplayer.R.id.player_video_view);
        // The expected path is read from the list's own mediaItems entry at index 1, so the player
        // and the list must agree on order.
        assertEquals(list.mediaItems.get(1).path, shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // other.mp4 is the file at row 1 of the list that openMovies builds.
        assertEquals("other.mp4", player.getSupportActionBar().getTitle());

        player.onBackPressed();
        assertTrue(player.isFinishing());
        // Not RESULT_OK, which would send the list's task to the back.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(player).getResultCode());
    }
}
