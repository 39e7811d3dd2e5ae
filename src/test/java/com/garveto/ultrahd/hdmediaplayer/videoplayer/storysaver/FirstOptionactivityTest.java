/*
 * Covers the status saver home, FirstOptionactivity, as reached from the MainDIRActivity hub, and
 * how its cards and back press behave under the ad settings kept in shared preferences. The cards
 * share the static flag FirstOptionactivity.showRecentStories with the screens they open. The ad
 * tests share the static MainDIRActivity.fanInterstitial, so the After method clears that field
 * between tests. Where an ad is loaded, the main looper is idled for two seconds before the test
 * checks what was started.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.MainDIRActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testutil.LoadedInterstitial;

@RunWith(RobolectricTestRunner.class)
public class FirstOptionactivityTest {

    @After
    public void dropSharedAd() {
        // Static fields outlive a test method, so a loaded ad left here would change how clicks
        // behave in the next test.
        MainDIRActivity.fanInterstitial = null;
    }

    @Test
    public void hubOpensTheStatusSaverHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainDIRActivity hub = Robolectric.buildActivity(MainDIRActivity.class).setup().get();
        hub.findViewById(R.id.statussaver).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        FirstOptionactivity home = Robolectric.buildActivity(FirstOptionactivity.class, next).setup().get();
        assertEquals("Status Saver", home.getSupportActionBar().getTitle());
        // Both cards, recent and saved, must be visible on screen, not just present in the layout.
        assertTrue(home.findViewById(R.id.recentstories).isShown() && home.findViewById(R.id.savedstories).isShown());
    }

    @Test
    public void withFanAdsTheCardsAndBackGoOnWhenNoAdIsLoaded() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes at once, so both ad settings hold when the home screen is built.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("whichadnet_int", 0).putInt("whichadnet_ban", 0).commit();
        // Set to true first, so the click below has to clear it.
        FirstOptionactivity.showRecentStories = true;
        FirstOptionactivity home = Robolectric.buildActivity(FirstOptionactivity.class).setup().get();
        home.findViewById(R.id.savedstories).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainViewActivity.class.getName(), next.getComponent().getClassName());
        // Clicking the saved card leaves the flag false, the mode the saved screens are then
        // opened in.
        assertFalse(FirstOptionactivity.showRecentStories);

        // No ad is loaded here, so back must finish the viewer at once.
        ImageStatusActivity viewer = ImageStatusActivityTest.open(false, 0);
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void withALoadedFanAdEachCardOpensItsStatusesWhenTheAdIsDismissed() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("whichadnet_int", 0).commit();
        MainDIRActivity.fanInterstitial = new LoadedInterstitial(app);
        FirstOptionactivity home = Robolectric.buildActivity(FirstOptionactivity.class).setup().get();
        for (int card : new int[] {R.id.recentstories, R.id.savedstories}) {
            home.findViewById(card).performClick();
            // Two seconds on the main looper let the ad close before the started screen is
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals(MainViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // Each card sets the flag to match itself, true for recent and false for saved, even
            // when an ad comes first.
            assertEquals(card == R.id.recentstories, FirstOptionactivity.showRecentStories);
        }
    }
}
