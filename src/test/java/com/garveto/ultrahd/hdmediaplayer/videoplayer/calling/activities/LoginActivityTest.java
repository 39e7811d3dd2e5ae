package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emptyNameAndNoNetworkAreRefusedAndAGoodNameReachesTheSearchLoggedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CallPeer.prepare(login);

        login.findViewById(R.id.ivLetsGO).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Username Requires", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.user_name)).setText("Ann");
        ConnectivityManager network = login.getSystemService(ConnectivityManager.class);
        NetworkInfo up = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        login.findViewById(R.id.ivLetsGO).performClick();
        assertEquals("Internet Requires!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        shadowOf(network).setActiveNetworkInfo(up);
        login.findViewById(R.id.ivLetsGO).performClick();
        assertTrue(CallPeer.await(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ann", next.getStringExtra("self_username"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(login).getInt("user_id", 0) > 0);
    }
}
