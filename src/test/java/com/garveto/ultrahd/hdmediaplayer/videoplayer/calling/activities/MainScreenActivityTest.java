/*
 * Checks what MainScreenActivity shows on start and where its two cards lead, steered by values
 * written into the package-named preferences before each build. A stored version code of 2 brings
 * up the UpdateDialog, and adding up_priority makes it non-cancellable. servicefg shows a
 * LoadingDialog instead. With nothing stored, no dialog appears; the call card then requests three
 * permissions and goes on through VCallAgeActivity to LoginActivity. The ad test puts a
 * LoadedInterstitial into the static MainDIRActivity.fanInterstitial, which tearDown clears.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.activities.MainDIRActivity;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata.MainChats;
import com.shawnlin.numberpicker.NumberPicker;

import net.idik.lib.cipher.so.CipherClient;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testutil.LoadedInterstitial;

@RunWith(RobolectricTestRunner.class)
public class MainScreenActivityTest {

    /**
     * Writes into the same preferences file the activity reads, named after the package with mode
     * 0, and commits synchronously so the value is there before buildActivity; any non-Boolean
     * value is cast to Integer, so other types throw ClassCastException.
     */
    private static void store(String key, Object value) {
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putInt(key, (Integer) value);
        }
        editor.commit();
    }

    @After
    public void tearDown() {
        // fanInterstitial is static and outlives a test, so it is reset to keep one test's ad from
        // reaching the next.
        MainDIRActivity.fanInterstitial = null;
    }

    @Test
    public void updateDialogShowsWhenTheStoredVersionIsHigher() {
        // With version code 2 stored, the update dialog is optional: its close button is visible
        // and it shows the notcompul text.
        store(CipherClient.version_cd(), 2);
        MainScreenActivity home = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MainScreenActivity.UpdateDialog && dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.closedialog).getVisibility());
        assertEquals(home.getString(R.string.notcompul), ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        dialog.findViewById(R.id.update_now).performClick();
        // Update now opens the market URI for this package and finishes the home screen.
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.isFinishing());

        // Preferences persist within the test, so version 2 is still stored; adding up_priority
        // hides the close button and makes the dialog non-cancellable.
        store(CipherClient.up_priority(), true);
        Robolectric.buildActivity(MainScreenActivity.class).setup();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.closedialog).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void maintenanceCoversTheScreenWithItsAnimation() throws Exception {
        // With servicefg set, the latest dialog is a LoadingDialog even though version 2 is also
        // stored.
        store(CipherClient.servicefg(), true);
        store(CipherClient.version_cd(), 2);
        Robolectric.buildActivity(MainScreenActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MainScreenActivity.LoadingDialog && dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        MainScreenActivity.LoadingDialog loading = (MainScreenActivity.LoadingDialog) dialog;
        // The Lottie composition loads asynchronously, so the test waits until lottieView has one.
        assertTrue(CallPeer.await(() -> loading.lottieView.getComposition() != null));
    }

    @Test
    public void callCardAsksForPermissionsThenLeadsThroughTheAgeToTheLogin() {
        MainScreenActivity home = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        home.findViewById(R.id.call_click).performClick();
        // Without permissions, the click goes through a runtime permission request, which
        // Robolectric records as the REQUEST_PERMISSIONS intent, with request code 3.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(3, shadowOf(home).getLastRequestedPermission().requestCode);
        // Denying all three permissions shows a "Permissions Access" alert instead of moving on.
        home.onRequestPermissionsResult(3, shadowOf(home).getLastRequestedPermission().requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals("Permissions Access", ((TextView) refused.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        // Once the three are granted, the same click skips the request and opens VCallAgeActivity
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        home.findViewById(R.id.call_click).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VCallAgeActivity.class.getName(), next.getComponent().getClassName());

        VCallAgeActivity age = Robolectric.buildActivity(VCallAgeActivity.class, next).setup().get();
        NumberPicker picker = age.findViewById(R.id.number_picker);
        // The picker starts at 22; choosing 30 and pressing go stores 30 as ageofuser and opens
        // LoginActivity.
        assertEquals(22, picker.getValue());
        picker.setValue(30);
        age.findViewById(R.id.ivLetsGO).performClick();
        assertEquals(30, age.getSharedPreferences(age.getPackageName(), 0).getInt("ageofuser", 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(age).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoadedFanAdOnEitherCardOpensItsScreenOnceClosed() {
        // With whichadnet_int at 0 and a loaded ad in place, each card click is expected to open
        // its screen only after 2000 ms of looper time, once the ad has closed.
        store("whichadnet_int", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainScreenActivity home = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        MainDIRActivity.fanInterstitial = new LoadedInterstitial(home);

        home.findViewById(R.id.call_click).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(VCallAgeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.chat_click).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainChats.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
