/*
 * Tests MainDIRActivity, the hub screen, which hub() builds fresh for each test. click taps an
 * entry and returns the intent it started, or null when the hub showed something else first: an
 * ad, a permission request or the rating dialog. prefs() is the package-named file where tests set
 * "isratingshown", "whichadnet_int" and the CipherClient.tcondpar() key. @After clears the static
 * fanInterstitial that one test sets. The tests cover the labels, each entry's target screen, the
 * ad path, the denied-permission dialogs and the rating gate.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.MainScreenActivity;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities.PrivacyAcceptanceActivity;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities.MainActivity;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.storysaver.FirstOptionactivity;

import net.idik.lib.cipher.so.CipherClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import testutil.LoadedInterstitial;

@RunWith(RobolectricTestRunner.class)
public class MainDIRActivityTest {

    /**
     * The five permissions that tests grant when entries must open without being asked for.
     */
    private static final String[] ALL = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0);
    }

    private static MainDIRActivity hub() {
        return Robolectric.buildActivity(MainDIRActivity.class).setup().get();
    }

    private static Intent click(MainDIRActivity hub, int id) {
        hub.findViewById(id).performClick();
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void hubShowsItsFiveEntries() {
        MainDIRActivity hub = hub();
        int[] entries = {R.id.audioplayer, R.id.videoplayer, R.id.gallery, R.id.statussaver, R.id.videocall};
        String[] labels = {"Audio Player", "Video Player", "Gallery", "Status Saver", "Video Call"};
        for (int i = 0; i < entries.length; i++) {
            View entry = hub.findViewById(entries[i]);
            assertTrue(entry.isShown() && entry.hasOnClickListeners());
            // The label is the second child of the entry when it is a group, and otherwise of its
            // parent.
            ViewGroup block = entry instanceof ViewGroup ? (ViewGroup) entry : (ViewGroup) entry.getParent();
            assertEquals(labels[i], ((TextView) block.getChildAt(1)).getText().toString());
        }
    }

    @Test
    public void eachEntryOpensItsScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        // With "isratingshown" already true the rating gate is skipped, so every tap opens its
        // screen at once.
        prefs().edit().putBoolean("isratingshown", true).commit();
        MainDIRActivity hub = hub();

        Intent audio = click(hub, R.id.audioplayer);
        assertEquals(BothFolderActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals("audio", audio.getStringExtra("MEDIA_TYPE"));
        assertEquals("video", click(hub, R.id.videoplayer).getStringExtra("MEDIA_TYPE"));
        assertEquals(MainActivity.class.getName(), click(hub, R.id.gallery).getComponent().getClassName());
        assertEquals(FirstOptionactivity.class.getName(), click(hub, R.id.statussaver).getComponent().getClassName());
        // Video call opens PrivacyAcceptanceActivity until the tcondpar() key is true, then
        // MainScreenActivity. The flag is read at tap time, because it is set after the hub was
        // built.
        assertEquals(PrivacyAcceptanceActivity.class.getName(), click(hub, R.id.videocall).getComponent().getClassName());
        prefs().edit().putBoolean(CipherClient.tcondpar(), true).commit();
        assertEquals(MainScreenActivity.class.getName(), click(hub, R.id.videocall).getComponent().getClassName());
    }

    @After
    public void resetFanInterstitial() {
        MainDIRActivity.fanInterstitial = null;
    }

    @Test
    public void eachEntryOpensItsScreenWhenALoadedFanAdIsDismissed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        // Network 0 with a loaded FAN ad: each tap starts nothing, and 2 s later the entry's
        // screen opens. The same ad object serves all five taps in turn.
        prefs().edit().putBoolean("isratingshown", true).putInt("whichadnet_int", 0).commit();
        MainDIRActivity hub = hub();
        MainDIRActivity.fanInterstitial = new LoadedInterstitial(hub);
        int[] entries = {R.id.audioplayer, R.id.videoplayer, R.id.gallery, R.id.statussaver, R.id.videocall};
        Class<?>[] screens = {BothFolderActivity.class, BothFolderActivity.class, MainActivity.class,
                FirstOptionactivity.class, PrivacyAcceptanceActivity.class};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(null, click(hub, entries[i]));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void refusedPermissionsShowTheirDialogs() {
        MainDIRActivity hub = hub();
        String ask = "android.content.pm.action.REQUEST_PERMISSIONS";
        // Without any grants the hub starts the permission request at launch, and a gallery tap
        // then starts nothing.
        assertEquals("storage is asked for at launch", ask, shadowOf(hub).getNextStartedActivity().getAction());
        assertEquals("the gallery stays shut without it", null, click(hub, R.id.gallery));

        // Request code 1 denied for write shows the storage dialog, whose positive button opens
        // this package's app details settings.
        hub.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog storage = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(storage.findViewById(android.R.id.message));
        assertEquals("This app needs storage permission.", ((TextView) storage.findViewById(android.R.id.message)).getText().toString());
        storage.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(hub).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + hub.getPackageName(), settings.getDataString());

        // Request code 3 denied for camera shows the other dialog. Its negative button only closes
        // it and starts nothing.
        hub.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog calls = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please allow these permissions for working this app", ((TextView) calls.findViewById(android.R.id.message)).getText().toString());
        calls.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(calls.isShowing());
        assertEquals(null, shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void ratingGateAsksForASmileyBeforeItOpens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        MainDIRActivity hub = hub();
        // Without "isratingshown" the first status saver tap opens its screen, but the second
        // shows the rating dialog instead.
        assertNotNull("the first tap goes through", click(hub, R.id.statussaver));
        assertEquals("later taps ask for a rating first", null, click(hub, R.id.statussaver));
        Dialog rating = ShadowDialog.getLatestDialog();

        // Yes with no smiley picked keeps the dialog open, animates ratefirst, vibrates and leaves
        // the flag false.
        rating.findViewById(R.id.yesbutton).performClick();
        assertTrue(rating.isShowing());
        assertNotNull(rating.findViewById(R.id.ratefirst).getAnimation());
        assertTrue(shadowOf(hub.getSystemService(Vibrator.class)).isVibrating());
        assertFalse(prefs().getBoolean("isratingshown", false));

        ((ViewGroup) rating.findViewById(R.id.smile_rating)).getChildAt(4).performClick();
        rating.findViewById(R.id.yesbutton).performClick();
        assertEquals("market://details?id=" + hub.getPackageName(), shadowOf(hub).getNextStartedActivity().getDataString());
        assertFalse(rating.isShowing());
        assertTrue(prefs().getBoolean("isratingshown", false));
        assertNotNull(click(hub, R.id.statussaver));
    }
}
