/*
 * Exercises LoginActivity's go button against the signalling server. The first test walks the
 * refusals in order. An empty name gives a "Username Requires" alert and no active network gives
 * "Internet Requires!". Only with both a name and a network does the click open SearchActivity,
 * passing the name as self_username and storing a positive user_id in the default preferences. The
 * second test first drops the app's signalling connection. It then checks that leaving the screen
 * mid-poll and tapping again runs the whole check sequence afresh.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import app.call.signalling.SignallingClient;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import io.socket.client.Socket;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emptyNameAndNoNetworkAreRefusedAndAGoodNameReachesTheSearchLoggedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // prepare starts the backend and writes the encrypted signalling address under
        // CipherClient.vcptcc() in this activity's package preferences, where the screen expects
        // to find it.
        CallPeer.prepare(login);

        login.findViewById(R.id.ivLetsGO).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Username Requires", shadowOf(dialog).getTitle().toString());
        // getNextStartedActivity pops the recorded intent, so null proves the refused click
        // started nothing and leaves the queue empty for the later checks.
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.user_name)).setText("Ann");
        ConnectivityManager network = login.getSystemService(ConnectivityManager.class);
        // The live network info is kept so it can be restored below; setting null makes the
        // activity see no active network.
        NetworkInfo up = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        login.findViewById(R.id.ivLetsGO).performClick();
        assertEquals("Internet Requires!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        shadowOf(network).setActiveNetworkInfo(up);
        login.findViewById(R.id.ivLetsGO).performClick();
        // The login finishes asynchronously after the socket replies, so the test waits with
        // peekNextStartedActivity, which leaves the intent in place, before taking it.
        assertTrue(CallPeer.await(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ann", next.getStringExtra("self_username"));
        // user_id reads 0 when absent, so a value above 0 shows the server assigned an id.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(login).getInt("user_id", 0) > 0);
    }

    @Test
    public void aTapAfterLeavingMidPollGetsAllItsChecksAgain() throws Exception {
        // The app's signalling connection is lost and no address to reach it is stored.
        Field field = SignallingClient.class.getDeclaredField("socket");
        field.setAccessible(true);
        Socket socket = (Socket) field.get(SignallingClient.getInstance());
        if (socket != null) {
            socket.close();
            assertTrue(CallPeer.await(() -> !socket.connected()));
        }
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.user_name)).setText("Ann");

        login.findViewById(R.id.ivLetsGO).performClick();
        // The first tap starts polling; after 2600 ms of looper time, pause and resume simulate
        // leaving the screen mid-poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        controller.pause().resume();
        login.findViewById(R.id.ivLetsGO).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        // 2600 ms after the second tap, nothing has started, yet after 1500 ms more (4100 ms in
        // all) the search screen opens. The test reads this as the second tap running its full
        // sequence from the start rather than finishing the first tap's poll.
        assertNull(shadowOf(login).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(SearchActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
