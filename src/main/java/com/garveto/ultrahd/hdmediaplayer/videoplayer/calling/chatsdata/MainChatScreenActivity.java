/*
 * Shows and sends the messages of one text conversation. onCreate takes the partner from the
 * intent and makes sure the partner's table exists. onResume registers the refresh receiver and
 * reloads, and onPause unregisters it. sendMessage publishes through ChatService_End and, only if
 * that succeeds, stores the message and updates the partner's row in users. loadMessages refills
 * the list behind the adapter and marks the partner's messages read.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.call.chat.ChatDatabaseHelper;

/**
 * One conversation: the messages of table "user" + uuid (type 1 = own, 2 = the partner's) and a
 * field to send more. A message goes to the partner's id as MQTT topic as
 * {"c":"ch","uuid":<own id>,"ms":<text>}; ChatService_End stores incoming ones and sends
 * CONNECTION_CHAT_REFRESH, which reloads the list. Extras: uuid, nm, ctr, gndr of the partner.
 */
public class MainChatScreenActivity extends AppCompatActivity {

    public String peerUuid, peerName, peerCountry, peerGender;
    public String tableName;
    public ListView messageList;
    public EditText messageInput;
    /**
     * Rows of {type, message, time} as stored. The adapter holds this same list, so it is refilled
     * in place and never replaced.
     */
    public final List<String[]> messages = new ArrayList<>();
    public MessageAdapter adapter;
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a refresh carrying this partner's uuid reloads; a broadcast without a uuid is
            // ignored.
            if (peerUuid.equals(intent.getStringExtra("uuid"))) {
                loadMessages();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_screen);
        peerUuid = getIntent().getStringExtra("uuid");
        peerName = getIntent().getStringExtra("nm");
        peerCountry = getIntent().getStringExtra("ctr");
        peerGender = getIntent().getStringExtra("gndr");
        // Without a partner id there is no table to show, so the screen closes.
        if (peerUuid == null) {
            finish();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(peerName);
            // Gender "1" shows male; any other value, null included, shows female.
            getSupportActionBar().setSubtitle(peerCountry + " · "
                    + getString("1".equals(peerGender) ? R.string.chat_male : R.string.chat_female));
        }
        // The table name comes from the peer, so it is quoted as an identifier
        tableName = "\"" + ("user" + peerUuid).replace("\"", "\"\"") + "\"";
        ChatDatabaseHelper dbHelper = new ChatDatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Made here so the first loadMessages for a new partner finds a table; this screen never
        // writes the delivery column.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY,type INTEGER,message TEXT,time TEXT,delivery INTEGER,isread INTEGER DEFAULT 0)");
        db.close();
        dbHelper.close();

        messageList = findViewById(R.id.chat_messages);
        messageInput = findViewById(R.id.chat_input);
        adapter = new MessageAdapter(this, messages);
        messageList.setAdapter(adapter);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are dropped, so a text of only spaces counts as empty.
                sendMessage(messageInput.getText().toString().trim());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // From Android 13 a dynamic receiver must state whether it is exported; as not exported it
        // takes only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(refreshReceiver, new IntentFilter("CONNECTION_CHAT_REFRESH"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(refreshReceiver, new IntentFilter("CONNECTION_CHAT_REFRESH"));
        }
        // Reloading here picks up messages stored while the screen was paused.
        loadMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(refreshReceiver);
    }

    /**
     * Publishes the text to the partner and, once handed to the client, stores it as an own
     * message and as the partner's last message. An empty text is not sent.
     */
    public void sendMessage(String text) {
        if (text.isEmpty()) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("c", "ch");
            json.put("uuid", MainChatsApp.uuid);
            json.put("ms", text);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // publish asks for a reconnect and returns false while the client is not connected
        if (!ChatService_End.publish(peerUuid, json.toString(), 1, false)) {
            // The text stays in the field, so it can be sent again.
            Toast.makeText(this, R.string.chat_not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        // Milliseconds as text, the form that formatTime parses and that MainChats sorts by.
        String time = "" + System.currentTimeMillis();
        ChatDatabaseHelper dbHelper = new ChatDatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues message = new ContentValues();
        // Type 1 marks an own message, which is stored as already read.
        message.put("type", "1");
        message.put("message", text);
        message.put("time", time);
        message.put("isread", 1);
        db.insert(tableName, null, message);
        ContentValues lastChat = new ContentValues();
        lastChat.put("message", text);
        lastChat.put("time", time);
        // This only changes an existing row for this partner; when there is none, nothing is
        // written to users.
        db.update("users", lastChat, "fuuid = ?", new String[]{peerUuid});
        db.close();
        dbHelper.close();
        // The field is cleared only after the message is stored, and the reload then shows the new
        // row.
        messageInput.setText("");
        loadMessages();
    }

    /** Reads the conversation in order and marks the partner's messages read. */
    public void loadMessages() {
        messages.clear();
        ChatDatabaseHelper dbHelper = new ChatDatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Ordered by id, which follows insertion order, so the oldest message comes first.
        Cursor cursor = db.rawQuery("SELECT type, message, time FROM " + tableName + " ORDER BY id", null);
        while (cursor.moveToNext()) {
            messages.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
        }
        cursor.close();
        ContentValues read = new ContentValues();
        read.put("isread", 1);
        // This runs after the read, so the rows just shown are marked; own messages are already
        // stored as read.
        db.update(tableName, read, "type = 2 AND isread = 0", null);
        db.close();
        dbHelper.close();
        adapter.notifyDataSetChanged();
        // Jumps to the newest message at the bottom.
        messageList.setSelection(messages.size() - 1);
    }

    /** Own messages on the right, the partner's on the left, each with its time. */
    public static class MessageAdapter extends ArrayAdapter<String[]> {

        public MessageAdapter(Context context, List<String[]> rows) {
            super(context, 0, rows);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; otherwise chat_item_message is inflated.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.chat_item_message, parent, false);
            String[] row = getItem(position);
            // Any type other than "1" is drawn as the partner's message.
            boolean own = "1".equals(row[0]);
            ((LinearLayout) view).setGravity(own ? Gravity.END : Gravity.START);
            View bubble = view.findViewById(R.id.chat_msg_bubble);
            bubble.setBackgroundResource(own ? R.color.chat_bubble_own : R.color.chat_bubble_peer);
            ((TextView) view.findViewById(R.id.chat_msg_text)).setText(row[1]);
            ((TextView) view.findViewById(R.id.chat_msg_time)).setText(MainChats.formatTime(getContext(), row[2]));
            return view;
        }
    }
}
