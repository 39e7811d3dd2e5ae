/*
 * Lists the conversations stored in the users table and opens one on tap. Rows reload on each
 * resume and again whenever a chat refresh, connection establish or acknowledge broadcast arrives
 * while the screen is in front. onCreate also starts the chat service when the network is up.
 * formatTime is shared with the conversation screen's adapter.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

import app.call.AppController;
import app.call.chat.ChatDatabaseHelper;

/**
 * Chat home: the conversations stored in table "users", newest first, plus the ways to the
 * profile (ChatUserInfo) and to a new random partner (SearchChatUserActivity). Opening it starts
 * the chat service, so messages arrive while the app is open.
 */
public class MainChats extends AppCompatActivity {

    public ListView conversationList;
    public TextView emptyText;
    /**
     * Each row holds fuuid, fname, fgender, fcountry, last message and time, in the query's column
     * order.
     */
    public final List<String[]> conversations = new ArrayList<>();
    public ConversationAdapter adapter;
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the three registered actions reloads the whole list.
            loadConversations();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_main);
        setTitle(R.string.chat_title);
        conversationList = findViewById(R.id.chat_list);
        emptyText = findViewById(R.id.chat_empty);
        adapter = new ConversationAdapter(this, conversations);
        conversationList.setAdapter(adapter);
        conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list shows conversations in the same order, so the position indexes it
                // directly.
                String[] row = conversations.get(position);
                Intent talkIntent = new Intent(MainChats.this, MainChatScreenActivity.class);
                talkIntent.putExtra("uuid", row[0]);
                talkIntent.putExtra("nm", row[1]);
                // The extras take fields by index: 0 uuid, 1 name, 3 country, 2 gender.
                talkIntent.putExtra("ctr", row[3]);
                talkIntent.putExtra("gndr", row[2]);
                startActivity(talkIntent);
            }
        });

        findViewById(R.id.chat_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainChats.this, SearchChatUserActivity.class));
            }
        });
        findViewById(R.id.chat_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainChats.this, ChatUserInfo.class));
            }
        });

        // Runs only with a network; connect(true) starts the service even when a client already
        // exists.
        if (AppController.instance.isNetworkConnected()) {
            MainChatsApp.connectionManager.connect(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One receiver handles three actions: new messages and two connection events.
        IntentFilter filter = new IntentFilter("CONNECTION_CHAT_REFRESH");
        filter.addAction("CONNECTION_ESTABLISH");
        filter.addAction("CONNECTION_ACKNOWLEDGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(refreshReceiver, filter);
        }
        loadConversations();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume. Broadcasts sent while the screen is hidden are missed, and the
        // reload on resume covers them.
        unregisterReceiver(refreshReceiver);
    }

    /** Reads fuuid, fname, fgender, fcountry, message, time of every partner, newest first. */
    public void loadConversations() {
        conversations.clear();
        ChatDatabaseHelper dbHelper = new ChatDatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Times are stored as text, so they are cast in order to sort by number; as text, "9"
        // would rank above "10". Rows with a null time come last.
        Cursor cursor = db.rawQuery("SELECT fuuid, fname, fgender, fcountry, message, time FROM users ORDER BY CAST(time AS INTEGER) DESC", null);
        while (cursor.moveToNext()) {
            conversations.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)});
        }
        cursor.close();
        db.close();
        dbHelper.close();
        adapter.notifyDataSetChanged();
        // The empty hint shows only while no conversation is stored.
        emptyText.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Formats a stored time (milliseconds as text) for display. */
    public static String formatTime(Context context, String time) {
        try {
            return DateUtils.formatDateTime(context, Long.parseLong(time),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH);
        } catch (Exception e) {
            // Also reached for a null time, because parseLong throws on it, so the row shows no
            // time.
            return "";
        }
    }

    /** One row per partner: name, country, last message, time. */
    public static class ConversationAdapter extends ArrayAdapter<String[]> {

        public ConversationAdapter(Context context, List<String[]> rows) {
            super(context, 0, rows);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; otherwise chat_item_conversation is inflated.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.chat_item_conversation, parent, false);
            // The gender at index 2 is loaded but not shown in this row.
            String[] row = getItem(position);
            ((TextView) view.findViewById(R.id.chat_item_name)).setText(row[1]);
            ((TextView) view.findViewById(R.id.chat_item_country)).setText(row[3]);
            ((TextView) view.findViewById(R.id.chat_item_message)).setText(row[4]);
            ((TextView) view.findViewById(R.id.chat_item_time)).setText(formatTime(getContext(), row[5]));
            return view;
        }
    }
}
