/*
 * Drives CallActivity end to end against a CallPeer, which plays the second phone over its own
 * socket.io connection to the signalling server. Each test first has the app user search while the
 * peer waits, so the CallActivity that opens is the caller and sends an offer. The peer answers
 * with SDP carrying a video line, and the remote view is then expected to become visible. The
 * first test then flips the camera, checking the renderer's mirror flag, and hangs up. The second
 * test reports the peer, then poses as the peer's phone by swapping MainChatsApp.uuid so that
 * MainScreenActivity's block check finds the report.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import backend.CallEndpoints;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata.MainChatsApp;

import java.lang.reflect.Field;
import java.util.Arrays;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.webrtc.SurfaceViewRenderer;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

    /**
     * Reads SurfaceViewRenderer's private mirror field by reflection, because the camera switch is
     * only observable through that flag; if the field is absent, getDeclaredField throws and the
     * test fails rather than reading false.
     */
    private static boolean mirrored(View view) throws Exception {
        Field mirror = SurfaceViewRenderer.class.getDeclaredField("mirror");
        mirror.setAccessible(true);
        return mirror.getBoolean(view);
    }

    @Test
    public void theCallerOffersShowsThePeersVideoSwitchesCameraAndHangsUp() throws Exception {
        try (CallPeer peer = new CallPeer("Fay")) {
            // searchedBy returns the intent the search screen started; setup() runs create, start
            // and resume on it, after which the offer is expected on the peer's socket.
            CallActivity call = Robolectric.buildActivity(CallActivity.class, peer.searchedBy("Gus")).setup().get();
            JSONObject offer = peer.next("offer");
            assertNotNull(offer);
            // The offer must contain a video media section; the inner key comes from
            // CipherClient.sdp(), the same key the answer below uses.
            assertTrue(offer.getJSONObject("sdp").getString(CipherClient.sdp()).contains("m=video"));
            // Until an answer arrives, the remote view is INVISIBLE, so the visible check below
            // shows that the answer is what revealed it.
            assertEquals(View.INVISIBLE, call.findViewById(R.id.call_remote_view).getVisibility());

            // The answer is addressed to the offer's "from" id, which is the app user's id, and
            // its SDP has a video m-line and an msid so a remote video track can be built.
            peer.send("answer", CallPeer.json("to", offer.getInt("from"), "type", "answer", "sdp",
                    CallPeer.json(CipherClient.sdp(), "v=0\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\na=msid:fay fay_video\r\n")));
            // The answer arrives asynchronously through the socket, so await idles the main looper
            // in 20 ms steps for up to 10 s until the view turns visible.
            assertTrue(CallPeer.await(() -> call.findViewById(R.id.call_remote_view).getVisibility() == View.VISIBLE));

            View local = call.findViewById(R.id.call_local_view);
            // The local view starts mirrored; each click on the switch button flips the flag, so
            // two clicks restore it.
            assertTrue(mirrored(local));
            call.findViewById(R.id.call_switch_camera).performClick();
            assertFalse(mirrored(local));
            call.findViewById(R.id.call_switch_camera).performClick();
            assertTrue(mirrored(local));

            // Ending the call must both finish the activity and send a hangup; peer.next skips
            // other queued events, such as candidates, until a hangup arrives or 10 s pass.
            call.findViewById(R.id.call_end).performClick();
            assertTrue(call.isFinishing());
            assertNotNull(peer.next("hangup"));
        }
    }

    @Test
    public void aReportEndsTheCallAndThePartnersBlockCheckThenFindsItBlocked() throws Exception {
        try (CallPeer peer = new CallPeer("Hal")) {
            CallActivity call = Robolectric.buildActivity(CallActivity.class, peer.searchedBy("Ida")).setup().get();
            peer.send("answer", CallPeer.json("to", peer.next("offer").getInt("from"), "type", "answer", "sdp",
                    CallPeer.json(CipherClient.sdp(), "v=0\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\na=msid:hal hal_video\r\n")));
            assertTrue(CallPeer.await(() -> call.findViewById(R.id.call_remote_view).getVisibility() == View.VISIBLE));
            call.findViewById(R.id.call_report).performClick();
            // The report button opens a list dialog of reasons; position 2 is the one the backend
            // is expected to record as "VCall_HarrasNRepulsive".
            AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
            shadowOf(reasons.getListView()).performItemClick(2);

            // Each report is kept as a pair of reported uuid and reason; matching the peer's uuid
            // shows the app reported its partner and not itself.
            assertTrue(CallPeer.await(() -> CallEndpoints.reports.stream().anyMatch(r -> Arrays.equals(r,
                    new String[]{peer.uuid, "VCall_HarrasNRepulsive"}))));
            assertTrue(CallPeer.await(() -> "User Reported Successfully".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(call.isFinishing());
            assertNotNull(peer.next("hangup"));

            // The reported phone's call hub sends its own uuid to the block check.
            String own = MainChatsApp.uuid;
            // MainChatsApp.uuid is static, so it is restored in finally; otherwise later tests in
            // the same JVM would run their block check as the reported user.
            MainChatsApp.uuid = peer.uuid;
            try {
                // Building the home screen runs its block check, which later stores true under
                // CipherClient.blckedcheck() in the package-named preferences, hence the await.
                MainScreenActivity home = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
                assertTrue(CallPeer.await(() -> home.getSharedPreferences(home.getPackageName(), 0)
                        .getBoolean(CipherClient.blckedcheck(), false)));
            } finally {
                MainChatsApp.uuid = own;
            }
        }
    }
}
