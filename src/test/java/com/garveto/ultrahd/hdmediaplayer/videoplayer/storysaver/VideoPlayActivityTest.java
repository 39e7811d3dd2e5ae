/*
 * Drives VideoPlayActivity under Robolectric through playback, pause and resume, saving, sharing,
 * deleting and a back press with a loaded FAN interstitial. Videos are written into the RECENT or
 * SAVED folders with MainViewActivityTest's helpers. The player is opened either by replaying the
 * intent a grid tap started or through play, which passes the file path as the "uri" extra.
 * FirstOptionactivity.showRecentStories is static state set before opening the player: these tests
 * pair true with saving a copy and false with deleting the file.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver;

import static com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver.MainViewActivityTest.RECENT;
import static com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver.MainViewActivityTest.SAVED;
import static com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver.MainViewActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import testutil.LoadedInterstitial;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void playsTheTappedVideoAndSavesIt() throws Exception {
        // The tap below picks item 1 of the tab and the assertions expect old.mp4, so the order
        // these two files are listed in decides which one plays.
        write(RECENT, "new.mp4", 2000_000);
        File older = write(RECENT, "old.mp4", 1000_000);
        MainViewActivity screen = MainViewActivityTest.open(R.id.recentstories);
        // Replaying the intent that the tap started builds the player exactly as the app would
        // launch it.
        Intent play = MainViewActivityTest.tap(screen, MainViewActivityTest.tab(screen, 1), 1, 0);
        ActivityController<VideoPlayActivity> run = Robolectric.buildActivity(VideoPlayActivity.class, play).setup();
        VideoPlayActivity player = run.get();

        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(older.getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The controller's first child is expected to be the play/pause button, labelled for the
        // current state.
        assertEquals("Pause", ((Button) player.mediaController.getChildAt(0)).getText().toString());
        // Leaving the screen pauses the video and coming back resumes it, unless it has ended.
        run.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        run.resume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Reporting completion marks the video as ended, so the next resume must leave it paused.
        video.getOnCompletionListener().onCompletion(null);
        run.pause().resume();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

        shadowOf(player).clickMenuItem(R.id.menu_item_save);
        assertEquals("Saved Successfully", ImageStatusActivityTest.waitForToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), SAVED).listFiles();
        // Copies are saved under a VID_ name followed by 14 digits; comparing the bytes with
        // "old.mp4" shows the copy came from the tapped file.
        assertTrue(saved[0].getName().matches("VID_\\d{14}\\.mp4"));
        assertEquals("old.mp4", new String(Files.readAllBytes(saved[0].toPath())));
    }

    static VideoPlayActivity play(File video) {
        Intent play = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("uri", video.getPath());
        return Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
    }

    @Test
    public void savingAVanishedStatusReportsFailure() throws Exception {
        File video = write(RECENT, "gone.mp4", 1000_000);
        // With this flag set, the save item copies the file; deleting it after the player opens
        // makes that copy fail.
        FirstOptionactivity.showRecentStories = true;
        VideoPlayActivity player = play(video);
        video.delete();
        shadowOf(player).clickMenuItem(R.id.menu_item_save);
        assertEquals("Something went wrong", ImageStatusActivityTest.waitForToast());
    }

    @Test
    public void backWithALoadedFanAdClosesWhenTheAdIsDismissed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("whichadnet_int", 0).commit();
        VideoPlayActivity player = play(write(RECENT, "a.mp4", 1000_000));
        // Its isAdLoaded is always true, so show posts the displayed and dismissed callbacks to
        // the main looper when a listener was set through loadAd(config).
        player.fanInterstitial = new LoadedInterstitial(player);
        player.onBackPressed();
        // Runs the callbacks and anything the activity delays by up to two seconds, so the finish
        // that follows the dismissal can happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(player.isFinishing());
    }

    @Test
    public void deletesTheSavedVideo() throws Exception {
        File video = write(SAVED, "VID_1.mp4", 1000_000);
        FirstOptionactivity.showRecentStories = false;
        VideoPlayActivity player = play(video);

        shadowOf(player).clickMenuItem(R.id.menu_item_imgshare);
        // The started activity is a chooser, and the share intent travels inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());

        shadowOf(player).clickMenuItem(R.id.menu_item_save);
        // Accepts the confirmation dialog, which is the step that deletes the file and closes the
        // player.
        MainViewActivityTest.confirm();
        assertFalse(video.exists());
        assertTrue(player.isFinishing());
    }
}
