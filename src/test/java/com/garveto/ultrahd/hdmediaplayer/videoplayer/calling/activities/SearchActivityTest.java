/*
 * Tests SearchActivity's matching against the backend state held in CallEndpoints. A reported uuid
 * is blocked: once MainScreenActivity's check stores blckedcheck, tapping search shows the
 * violation alert. A searcher who finds a waiting peer is sent to CallActivity as the initiator,
 * with that peer's id. A searcher who finds nobody is added to CallEndpoints.waiting and removed
 * again on pause. It is then opened into CallActivity when another user sends it an offer, which
 * it answers.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import backend.CallEndpoints;
import backend.StandInBackend;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata.MainChatsApp;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Builds the screen with self_username in its intent, the extra LoginActivity passes, and runs
     * setup so its views exist.
     */
    private static ActivityController<SearchActivity> search(String name) {
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("self_username", name)).setup();
    }

    @Test
    public void aReportedUserIsBlockedByTheHomeCheckFromSearching() throws Exception {
        StandInBackend.start();
        String own = MainChatsApp.uuid;
        // MainChatsApp.uuid is static, so finally restores it; the report added for
        // "reported-user" remains in CallEndpoints.reports afterwards.
        MainChatsApp.uuid = "reported-user";
        try {
            CallEndpoints.reports.add(new String[]{"reported-user", "VCall_Sexual_Content"});
            MainScreenActivity home = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
            assertTrue(CallPeer.await(() -> home.getSharedPreferences(home.getPackageName(), 0).getBoolean(CipherClient.blckedcheck(), false)));

            SearchActivity search = search("Eli").get();
            search.findViewById(R.id.splashimage).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(search.getString(R.string.vio_title), shadowOf(dialog).getTitle().toString());
            // The searching indicator stays INVISIBLE, so no search began after the alert.
            assertEquals(View.INVISIBLE, search.findViewById(R.id.searching).getVisibility());
        } finally {
            MainChatsApp.uuid = own;
        }
    }

    @Test
    public void aSecondSearcherIsSentToTheCallScreenWithTheFirstOnesId() throws Exception {
        try (CallPeer first = new CallPeer("Pia")) {
            Intent call = first.searchedBy("Bob");
            assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
            // The peer waited first, so the app user is the second searcher: the intent carries
            // the peer's id under CipherClient.cuid() and init set to true, and with init true
            // CallActivity sends the offer.
            assertEquals(first.id, call.getIntExtra(CipherClient.cuid(), 0));
            assertTrue(call.getBooleanExtra(CipherClient.init(), false));
        }
    }

    @Test
    public void theFirstSearcherWaitsLeavesAndIsThenCalledAndAnswers() throws Exception {
        ActivityController<SearchActivity> controller = search("Cat");
        SearchActivity search = controller.get();
        // logIn connects the app user and returns its server-given id, which is the key the
        // waiting list uses.
        int own = CallPeer.logIn(search, "Cat");

        search.findViewById(R.id.splashimage).performClick();
        assertTrue(CallPeer.await(() -> CallEndpoints.waiting.containsKey(own)));
        // Pausing must take the user off the waiting list; otherwise another searcher could be
        // matched with a screen that is no longer showing.
        controller.pause();
        assertTrue(CallPeer.await(() -> !CallEndpoints.waiting.containsKey(own)));
        controller.resume();
        search.findViewById(R.id.splashimage).performClick();
        assertTrue(CallPeer.await(() -> CallEndpoints.waiting.containsKey(own)));

        try (CallPeer second = new CallPeer("Dan")) {
            // The second user's search lists the waiting app user first, with its id as a string
            // and the name it searched with.
            JSONArray found = second.search().getJSONArray("data");
            assertEquals(String.valueOf(own), found.getJSONObject(0).getString("uid"));
            assertEquals("Cat", found.getJSONObject(0).getString("uname"));

            // The offer is addressed to the app user's id and reaches the app's signalling socket,
            // which starts CallActivity from the search screen.
            second.send("offer", CallPeer.json("to", own, "type", "offer", "video", true, "sdp",
                    CallPeer.json(CipherClient.sdp(), "v=0\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\na=msid:dan dan_video\r\n")));
            assertTrue(CallPeer.await(() -> shadowOf(search).peekNextStartedActivity() != null));
            Intent incoming = shadowOf(search).getNextStartedActivity();
            assertEquals(CallActivity.class.getName(), incoming.getComponent().getClassName());
            CallActivity call = Robolectric.buildActivity(CallActivity.class, incoming).setup().get();
            // remoteUuid matches the uuid the peer sent at its socket login, so the caller's uuid
            // reaches the callee's call screen.
            assertEquals(second.uuid, call.remoteUuid);

            JSONObject answer = second.next("answer");
            assertNotNull(answer);
            // The answer's "from" is the app user's id, and its SDP carries a video section.
            assertEquals(own, answer.getInt("from"));
            assertTrue(answer.getJSONObject("sdp").getString(CipherClient.sdp()).contains("m=video"));
            assertTrue(CallPeer.await(() -> call.findViewById(R.id.call_remote_view).getVisibility() == View.VISIBLE));

            // A hangup addressed to the app user must finish the call screen.
            second.send("hangup", CallPeer.json("to", own));
            assertTrue(CallPeer.await(call::isFinishing));
        }
    }
}
