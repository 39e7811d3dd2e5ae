/*
 * Tests the partner search end to end, using the chat service, the HTTP waiting queue and a peer-1
 * MQTT client from ChatHarness. One test has the search reach peer-1 and send it "new", and the
 * peer's "ack" opens the conversation. In another, nobody is found, so the user waits on the
 * queue, and the partner's "new" is answered with a single "ack". Either route must open
 * MainChatScreenActivity with the partner's details and add the partner to the chat home. Two more
 * tests cover searching with no network and reloading the Facebook interstitial.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata;

import static com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata.ChatHarness.ME;
import static com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata.ChatHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import app.util.AppUtils;
import backend.ChatEndpoints;

import java.time.Duration;

import net.idik.lib.cipher.so.CipherClient;
import org.json.JSONObject;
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
public class SearchChatUserActivityTest {

    private ChatHarness.Peer peer;

    @Before
    public void setUp() throws Exception {
        ChatHarness.setUp();
        // This stored profile (Asha, "0", "IN") is what the outgoing "new" and "ack" messages must
        // carry.
        AppUtils.putString(RuntimeEnvironment.getApplication(), "nm", "Asha");
        AppUtils.putString(RuntimeEnvironment.getApplication(), "gndr", "0");
        AppUtils.putString(RuntimeEnvironment.getApplication(), "ctr", "IN");
    }

    @After
    public void tearDown() throws Exception {
        if (peer != null) {
            peer.close();
        }
        ChatHarness.tearDown();
    }

    /** Chat home -> Find a partner: the search screen, with the chat service running. */
    private ActivityController<SearchChatUserActivity> openSearch() throws Exception {
        // The search screen is entered the way a user would reach it, from the home's find button,
        // and the chat service is run only once that screen has asked for it.
        MainChats home = Robolectric.buildActivity(MainChats.class).setup().get();
        home.findViewById(R.id.chat_find).performClick();
        ActivityController<SearchChatUserActivity> search = Robolectric.buildActivity(SearchChatUserActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        ChatHarness.runStartedChatService();
        return search;
    }

    private static void assertOpensConversationWithPeer(SearchChatUserActivity search, String name) throws Exception {
        // A one-slot array lets the await lambda hand back the intent, because a lambda may only
        // capture effectively final locals.
        Intent[] opened = new Intent[1];
        await(() -> (opened[0] = shadowOf(search).getNextStartedActivity()) != null);
        assertEquals(MainChatScreenActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("peer-1", opened[0].getStringExtra("uuid"));
        assertEquals(name, opened[0].getStringExtra("nm"));
        assertEquals("GB", opened[0].getStringExtra("ctr"));
        assertEquals("1", opened[0].getStringExtra("gndr"));
        // and the chat home lists the partner
        MainChats home = Robolectric.buildActivity(MainChats.class).setup().get();
        ListView list = home.findViewById(R.id.chat_list);
        // A fresh home must list exactly one partner. Its adapter items are String arrays holding
        // the name at index 1.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(name, ((String[]) list.getAdapter().getItem(0))[1]);
    }

    @Test
    public void aWaitingPartnerIsSentNewAndItsAckOpensTheConversation() throws Exception {
        peer = new ChatHarness.Peer("peer-1");
        // The peer's lookup must answer an empty list before the search screen opens.
        assertEquals("{\"data\":[]}", peer.call(CipherClient.cturlg()));
        SearchChatUserActivity search = openSearch().get();

        // Tapping this image starts the search. It must reach peer-1 with a "new" message built
        // from the stored profile and sent as ME.
        search.findViewById(R.id.splashimage).performClick();

        JSONObject hello = peer.next(10_000);
        assertEquals("{\"c\":\"new\",\"uuid\":\"" + ME + "\",\"nm\":\"Asha\",\"ctr\":\"IN\",\"gndr\":\"0\"}", hello.toString());
        peer.send(ME, "{\"c\":\"ack\",\"uuid\":\"peer-1\",\"nm\":\"Ravi\",\"ctr\":\"GB\",\"gndr\":\"1\"}");
        assertOpensConversationWithPeer(search, "Ravi");
    }

    @Test
    public void withNobodyWaitingTheSearchWaitsAndAnswersThePartnersNew() throws Exception {
        ActivityController<SearchChatUserActivity> controller = openSearch();
        SearchChatUserActivity search = controller.get();
        search.findViewById(R.id.splashimage).performClick();
        // pendingRequest turning true shows the search is now waiting.
        await(() -> search.pendingRequest);
        assertTrue(search.findViewById(R.id.searching).isShown());

        // leaving the screen takes this user off the queue
        controller.pause();
        // Pausing the screen must take ME off the backend's waiting list.
        await(() -> !ChatEndpoints.waiting.contains(ME));
        peer = new ChatHarness.Peer("peer-1");
        assertEquals("{\"data\":[]}", peer.call(CipherClient.cturlg()));
        // With ME off the queue, the peer's lookup finds the list empty. The peer then also calls
        // the cturld endpoint before the search restarts.
        peer.call(CipherClient.cturld());

        // After resuming, a second tap must put ME back on the queue, and the peer's lookup must
        // then return ME's uuid.
        controller.resume();
        search.findViewById(R.id.splashimage).performClick();
        await(() -> ChatEndpoints.waiting.contains(ME));
        assertEquals("{\"data\":[{\"uuid\":\"" + ME + "\"}]}", peer.call(CipherClient.cturlg()));
        peer.send(ME, "{\"c\":\"new\",\"uuid\":\"peer-1\",\"nm\":\"Ravi\",\"ctr\":\"GB\",\"gndr\":\"1\"}");

        assertOpensConversationWithPeer(search, "Ravi");
        // Once the conversation opens, the peer must receive exactly one "ack" carrying this
        // user's profile. The empty 300 ms wait that follows rules out a second one.
        assertEquals("{\"c\":\"ack\",\"uuid\":\"" + ME + "\",\"nm\":\"Asha\",\"ctr\":\"IN\",\"gndr\":\"0\"}", peer.next(10_000).toString());
        assertNull(peer.next(300));
    }

    @Test
    public void withoutNetworkNothingConnectsOrSearches() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, tapping search must neither show the searching view nor start
        // any service. The screen is built directly, without openSearch.
        shadowOf(network).setActiveNetworkInfo(null);
        SearchChatUserActivity search = Robolectric.buildActivity(SearchChatUserActivity.class).setup().get();
        search.findViewById(R.id.splashimage).performClick();
        assertFalse(search.findViewById(R.id.searching).isShown());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void closingALoadedFanAdLoadsTheNextOne() {
        // whichadnet_int is set to 0 before the activity is built, so the screen is created with
        // that ad setting.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putInt("whichadnet_int", 0).commit();
        SearchChatUserActivity search = Robolectric.buildActivity(SearchChatUserActivity.class).setup().get();
        int[] loads = {0};
        // The interstitial is swapped for a LoadedInterstitial that only counts loadAd calls. The
        // counter is an array so that the anonymous class can change it.
        search.facebookInterstitial = new LoadedInterstitial(search) {
            @Override
            public void loadAd() {
                loads[0]++;
            }
        };
        search.findViewById(R.id.splashimage).performClick();
        // Within 2 s of the tap, loadAd must have run exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, loads[0]);
    }
}
