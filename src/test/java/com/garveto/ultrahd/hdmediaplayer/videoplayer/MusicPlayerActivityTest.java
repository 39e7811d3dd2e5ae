/*
 * Robolectric tests of the music player, reached the way a user gets there: a fake media store
 * holds two songs, the audio folder list is tapped, then the second song of the song list, and the
 * intent it starts is kept. Each test builds the player from that intent and runs the main looper
 * so posted work completes. They cover play, pause, seeking and wrapping between songs, closing by
 * back and by Up, back while an interstitial ad is loaded, and an unreadable next song.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.Activity_MusicList;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.BothFolderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import testutil.FakeMediaStore;
import testutil.LoadedInterstitial;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {

    /**
     * Song i is registered below with 3000 * (i + 1) ms, so one.mp3 lasts 3 s and two.mp3 6 s.
     */
    private final String[] songs = {"one.mp3", "two.mp3"};
    private Intent playIntent;

    @Before
    public void setUp() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        for (int i = 0; i < songs.length; i++) {
            File song = new File(Environment.getExternalStorageDirectory(), "Music/" + songs[i]);
            song.getParentFile().mkdirs();
            // Each file holds 100 zero bytes; the duration the player sees comes from the shadow
            // registration, not from the file.
            Files.write(song.toPath(), new byte[100]);
            store.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song, 3000 * (i + 1));
            // Registers the path with the shadow MediaPlayer so preparing it succeeds with that
            // duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(3000 * (i + 1), 0));
        }
        // Audio folders -> the Music folder -> its last song, as the user taps them.
        BothFolderActivity folders = Robolectric.buildActivity(BothFolderActivity.class,
                new Intent().putExtra("MEDIA_TYPE", "audio")).setup().get();
        // Position 0 is the only audio folder, Music, since both songs live there.
        folders.listView.performItemClick(null, 0, 0);
        Intent listIntent = shadowOf(folders).getNextStartedActivity();
        Activity_MusicList list = Robolectric.buildActivity(Activity_MusicList.class, listIntent).setup().get();
        // Two rows confirm the folder screen passed on the right folder.
        assertEquals(2, list.listView.getCount());
        // Position 1 is two.mp3, the last song, so next from it must wrap.
        list.listView.performItemClick(null, 1, 1);
        playIntent = shadowOf(list).getNextStartedActivity();
    }

    private MusicPlayerActivity play() {
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, playIntent).setup().get();
        // Runs work posted during setup, so preparation has finished before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    private static String text(MusicPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playsPausesSeeksAndWrapsBetweenSongs() {
        MusicPlayerActivity player = play();
        assertEquals("two.mp3", text(player, R.id.songtitle));
        // 6000 ms formatted as minutes and seconds reads 00:06.
        assertEquals("00:06", text(player, R.id.final_timing));
        assertTrue(player.mediaPlayer.isPlaying());
        // The bar's max is the song's duration in milliseconds.
        assertEquals(6000, player.seekBar.getMax());

        player.pauseButton.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, player.playButton.getVisibility());
        player.playButton.performClick();
        assertTrue(player.mediaPlayer.isPlaying());

        // Drives the listener by hand, because setProgress alone reports fromUser as false.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(player.seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(player.seekBar);
        player.seekBar.setProgress(4000);
        drag.onProgressChanged(player.seekBar, 4000, true);
        drag.onStopTrackingTouch(player.seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        // The seek lands exactly on 4000 ms and the elapsed label reads 00:04.
        assertEquals(4000, player.mediaPlayer.getCurrentPosition());
        assertEquals("00:04", text(player, R.id.starttime));

        // Next after the last song wraps to the first; previous before the first wraps to the last.
        player.forwardButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one.mp3", text(player, R.id.songtitle));
        assertTrue(player.mediaPlayer.isPlaying());
        // Checks the player really loaded the first song's file, not just its title.
        assertTrue(shadowOf(player.mediaPlayer).getDataSource().equals(
                DataSource.toDataSource(player.playlist.get(0).path)));
        player.rewindButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("two.mp3", text(player, R.id.songtitle));

        // A finished song goes on to the next one (wrapping to the first).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // Seven seconds of looper time end the 6 s two.mp3, and completion wraps on to one.mp3.
        assertEquals("one.mp3", text(player, R.id.songtitle));
        assertTrue(player.mediaPlayer.isPlaying());
    }

    @Test
    public void backAndUpStopPlaybackAndClose() {
        MusicPlayerActivity player = play();
        // Back must stop playback as well as finish the activity.
        player.onBackPressed();
        assertFalse(player.mediaPlayer.isPlaying());
        assertTrue(player.isFinishing());

        MusicPlayerActivity other = play();
        // Up from the action bar must do the same.
        shadowOf(other).clickMenuItem(android.R.id.home);
        assertFalse(other.mediaPlayer.isPlaying());
        assertTrue(other.isFinishing());
    }

    @Test
    public void backWithALoadedFanAdClosesWhenTheAdIsDismissed() {
        // Writes the ad network preference before the player is built, so it is read during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putInt("whichadnet_int", 0).commit();
        ActivityController<MusicPlayerActivity> controller = Robolectric.buildActivity(MusicPlayerActivity.class, playIntent).setup();
        MusicPlayerActivity player = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Set after setup, so it replaces whatever interstitial the player made for itself.
        player.facebookInterstitialAd = new LoadedInterstitial(player);

        // Leaving during the 2 s ad wait drops the ad; back on the screen the song plays on.
        player.onBackPressed();
        // Pause then resume stands in for leaving and returning; the song must still be playable
        // afterwards.
        controller.pause().resume();
        player.playButton.performClick();
        assertTrue(player.mediaPlayer.isPlaying());

        player.onBackPressed();
        // Two seconds of looper time cover the ad wait, after which the activity must be
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(player.isFinishing());
    }

    @Test
    public void anUnreadableNextSongLeavesNextAndPreviousUsable() {
        MusicPlayerActivity player = play();
        // Preparing one.mp3, the song after two.mp3, now fails with an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(player.playlist.get(0).path), new IOException("unreadable"));
        player.forwardButton.performClick();
        // A failed load must leave both skip buttons enabled.
        assertTrue(player.forwardButton.isEnabled() && player.rewindButton.isEnabled());
        // Next from the failed first song moves to two.mp3, which loads and plays.
        player.forwardButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("two.mp3", text(player, R.id.songtitle));
        assertTrue(player.mediaPlayer.isPlaying());
    }
}
