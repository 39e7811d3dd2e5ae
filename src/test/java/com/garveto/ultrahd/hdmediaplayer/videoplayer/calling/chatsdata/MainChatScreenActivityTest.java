/*
 * Checks that chat messages flow both ways while the conversation screen is open. The test writes
 * a partner straight into the chat database, then starts the chat home and the chat service
 * through ChatHarness. A peer-2 client talks to this device over MQTT. Messages the peer publishes
 * to this device's id are stored, shown as the last message on the home list, and appended in the
 * open conversation. Typed text is published to the peer, and blank text is dropped.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata;

import static com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata.ChatHarness.ME;
import static com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata.ChatHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import app.call.chat.ChatDatabaseHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainChatScreenActivityTest {

    private ChatHarness.Peer peer;

    @After
    public void tearDown() throws Exception {
        if (peer != null) {
            // The peer is closed before ChatHarness.tearDown, which disconnects and unhooks this
            // device's client.
            peer.close();
        }
        ChatHarness.tearDown();
    }

    /** The texts the rows of a list show in the given view. */
    static List<String> shown(ListView list, int textId) {
        // Lets the list lay out its rows first. Only the children that exist as views are read,
        // not every item of the adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void peersMessagesAreStoredAndShownAndTypedOnesReachThePeer() throws Exception {
        ChatHarness.setUp();
        // a partner met in an earlier search (what the handshake stores)
        SQLiteDatabase db = new ChatDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Fills the users row that the home list reads the partner's name from. The empty message
        // is later replaced by the newest received text.
        ContentValues partner = new ContentValues();
        partner.put("fuuid", "peer-2");
        partner.put("fname", "Ravi");
        partner.put("fgender", "1");
        partner.put("fcountry", "GB");
        partner.put("time", "1");
        partner.put("message", "");
        db.insert("users", null, partner);
        // Each partner also has its own message table, named "user" followed by the partner's
        // uuid, here "userpeer-2".
        db.execSQL("CREATE TABLE \"userpeer-2\" (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");
        db.close();
        peer = new ChatHarness.Peer("peer-2");
        MainChats home = Robolectric.buildActivity(MainChats.class).setup().get();
        // The home screen starts the chat service but does not run it. This call runs it and waits
        // until the device listens on its own id.
        ChatHarness.runStartedChatService();

        // arriving while only the chat home is open: stored, and the home shows it as last message
        peer.send(ME, "{\"c\":\"ch\",\"uuid\":\"peer-2\",\"ms\":\"Hello from Ravi\"}");
        ListView conversations = home.findViewById(R.id.chat_list);
        // Each await round calls shown, which idles the looper for 100 ms, so the home list gets
        // the time it needs to refresh.
        await(() -> shown(conversations, R.id.chat_item_message).contains("Hello from Ravi"));
        assertEquals("Ravi", shown(conversations, R.id.chat_item_name).get(0));

        View row = conversations.getChildAt(0);
        // Tapping the row starts the conversation screen, which is then built from the intent the
        // home screen fired.
        conversations.performItemClick(row, 0, 0);
        MainChatScreenActivity chat = Robolectric.buildActivity(MainChatScreenActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView messages = chat.findViewById(R.id.chat_messages);
        assertEquals("[Hello from Ravi]", shown(messages, R.id.chat_msg_text).toString());

        // arriving while the conversation is open refreshes it
        peer.send(ME, "{\"c\":\"ch\",\"uuid\":\"peer-2\",\"ms\":\"Still there?\"}");
        await(() -> shown(messages, R.id.chat_msg_text).size() == 2);

        TextView input = chat.findViewById(R.id.chat_input);
        input.setText("Yes!");
        chat.findViewById(R.id.chat_send).performClick();
        // The reply names this device (ME) as its sender in uuid. next waits up to 10 s for it to
        // arrive.
        assertEquals("{\"c\":\"ch\",\"uuid\":\"" + ME + "\",\"ms\":\"Yes!\"}", peer.next(10_000).toString());
        assertEquals("[Hello from Ravi, Still there?, Yes!]", shown(messages, R.id.chat_msg_text).toString());
        // A successful send also clears the input field.
        assertEquals("", input.getText().toString());

        // an empty message is not sent
        input.setText("   ");
        chat.findViewById(R.id.chat_send).performClick();
        // Whitespace-only text must produce no message within 500 ms, and the list must keep its 3
        // rows.
        assertNull(peer.next(500));
        assertEquals(3, shown(messages, R.id.chat_msg_text).size());
    }
}
