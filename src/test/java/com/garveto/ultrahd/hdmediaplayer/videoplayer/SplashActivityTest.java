/*
 * Drives SplashActivity under Robolectric against StandInBackend, which @Before starts and @After
 * empties of the paths listed in its down set. startSplash builds the activity and pumps the main
 * looper until the "whichadnet_ban" preference exists or 10 s of real time pass. runSplash then
 * advances the looper clock 3.5 s more so the splash's delayed step runs. The tests check the
 * stored preferences and the hub start, the path listed in down, an interstitial shown before the
 * hub for both whichadnet_int values 0 and 1, and that leaving with back starts nothing.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import app.ads.ui.CryptoUtils;
import backend.StandInBackend;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.MainDIRActivity;

import java.time.Duration;

import net.idik.lib.cipher.so.CipherClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import testutil.LoadedInterstitial;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void startBackend() throws Exception {
        StandInBackend.start();
    }

    @After
    public void restoreBackend() {
        // down is static, so clearing it keeps a path added by one test from carrying into the
        // next.
        StandInBackend.down.clear();
    }

    /** Starts the splash and runs it until the config is stored. */
    private ActivityController<SplashActivity> startSplash() throws Exception {
        // setup() runs create, start and resume, so the splash has already begun its work when the
        // polling loop starts.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SharedPreferences prefs = controller.get().getSharedPreferences(controller.get().getPackageName(), 0);
        // The loop needs both steps: idle() runs what is queued on the main looper, and the 20 ms
        // sleep lets real time pass for work the looper clock does not cover. The 10 s deadline
        // bounds a run where the key never appears; the controller is then returned anyway and the
        // caller's assertions fail instead of hanging.
        for (long deadline = System.currentTimeMillis() + 10_000;
                !prefs.contains("whichadnet_ban") && System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return controller;
    }

    /** Runs the splash until the config is stored, then lets its 3.5 s pass. */
    private SplashActivity runSplash() throws Exception {
        SplashActivity splash = startSplash().get();
        // idleFor moves the paused looper clock forward 3.5 s and runs every task posted with a
        // delay inside that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        return splash;
    }

    @Test
    public void storesTheRemoteConfigAndOpensTheHub() throws Exception {
        SplashActivity splash = runSplash();
        SharedPreferences prefs = splash.getSharedPreferences(splash.getPackageName(), 0);
        // Each string value is passed through CryptoUtils.decrypt before comparing, so what is
        // kept under the CipherClient keys is the encrypted form.
        assertEquals("http://localhost", CryptoUtils.decrypt(prefs.getString(CipherClient.livetalk(), null)));
        assertTrue(CryptoUtils.decrypt(prefs.getString(CipherClient.vcptcc(), null)).startsWith("http://localhost:"));
        assertEquals(1, prefs.getInt(CipherClient.version_cd(), -1));
        // The default of true makes both a missing key and a stored true fail, so only a stored
        // false passes.
        assertTrue(prefs.contains(CipherClient.servicefg()) && !prefs.getBoolean(CipherClient.servicefg(), true));
        assertEquals("am-interstitial-remote", prefs.getString("am_int_id", null));
        assertEquals("fan-banner-remote", prefs.getString("fan_ban_id", null));
        assertEquals(1, prefs.getInt("whichadnet_int", -1));

        // getNextStartedActivity removes and returns the earliest recorded start, so a later call
        // sees the next one or null.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainDIRActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailingConfigAddressFallsBackToTheSecond() throws Exception {
        // With "/adtype" listed in down, the livetalk value must still be stored and the hub still
        // opened.
        StandInBackend.down.add("/adtype");
        SplashActivity splash = runSplash();
        SharedPreferences prefs = splash.getSharedPreferences(splash.getPackageName(), 0);
        assertEquals("http://localhost", CryptoUtils.decrypt(prefs.getString(CipherClient.livetalk(), null)));
        assertEquals(MainDIRActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoadedFanAdIsShownAfterTheWaitAndItsDismissalOpensTheHub() throws Exception {
        // 0: FAN chosen by an earlier config (SplashAdRunnable); 1: AM, whose failed AdMob load
        // fell back to a FAN interstitial (SplashAdNavigator).
        for (int network : new int[] {0, 1}) {
            // The network choice is written with commit() before the splash is built, so the
            // splash reads 0 or 1 from a previous run's config.
            RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                    .edit().putInt("whichadnet_int", network).commit();
            ActivityController<SplashActivity> controller = startSplash();
            SplashActivity splash = controller.get();
            // The loaded ad is put in place after the config is stored but before the 3.5 s wait
            // ends, so the splash shows it instead of moving on.
            splash.fanInterstitialAd = new LoadedInterstitial(splash);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
            // null here means the splash started nothing yet and is showing the ad.
            assertNull(shadowOf(splash).getNextStartedActivity());
            // Leaving during the 2 s ad wait and coming back schedules the ad again.
            controller.pause().resume();
            // Two seconds of looper time let the rescheduled ad show, and its dismissal then
            // starts the hub and finishes the splash.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals(MainDIRActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void aSplashLeftWithBackBeforeItsWaitEndsOpensNothing() throws Exception {
        SplashActivity splash = startSplash().get();
        // Back is pressed before the 3.5 s wait has run, so the delayed step that follows must
        // find the splash gone and start nothing.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
