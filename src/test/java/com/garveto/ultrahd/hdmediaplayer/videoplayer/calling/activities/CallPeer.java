package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.os.Looper;

import app.ads.ui.CryptoUtils;
import backend.StandInBackend;
import com.chat.client.socket.core.Connection;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.network.ConnectionManager;
import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * The other user of a call, played by the test: its own socket.io connection to the stand-in
 * signalling server and the partner search, as a second phone would make them.
 */
final class CallPeer implements AutoCloseable {
    static final String SIGNALLING = "http://" + System.getProperty("backend.host", "localhost")
            + ":" + System.getProperty("backend.signalling.port", "8766");

    final int id;
    /** This user's device uuid, which its block check would send. */
    final String uuid;
    private final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
    private final Socket socket;

    /** Starts the backend and stores the signalling address as the splash would. */
    static void prepare(Context context) throws Exception {
        StandInBackend.start();
        context.getSharedPreferences(context.getPackageName(), 0).edit()
                .putString(CipherClient.vcptcc(), CryptoUtils.encrypt(SIGNALLING)).commit();
    }

    /**
     * Logs the app user in as the login screen does (the one app connection may remain from an
     * earlier test: a new name logs it in again) and returns the id it was given.
     */
    static int logIn(Activity activity, String name) throws Exception {
        prepare(activity);
        Connection connection = ConnectionManager.getInstance().connect(name, activity);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (!await(() -> connection.connected && prefs.getInt("user_id", 0) > 0)) {
            throw new IllegalStateException("app user not logged in");
        }
        return prefs.getInt("user_id", 0);
    }

    /** The app user searches while this user waits; returns the intent of the screen opened. */
    Intent searchedBy(String name) throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("self_username", name)).setup().get();
        logIn(search, name);
        if (search().getJSONArray("data").length() > 0) {
            throw new IllegalStateException("the peer did not wait");
        }
        search.findViewById(R.id.splashimage).performClick();
        return await(() -> shadowOf(search).peekNextStartedActivity() != null) ? shadowOf(search).getNextStartedActivity() : null;
    }

    /** Loops the main looper until the condition holds (10 s at most). */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    CallPeer(String name) throws Exception {
        StandInBackend.start();
        uuid = name + "-phone";
        IO.Options options = new IO.Options();
        options.forceNew = true;
        socket = IO.socket(SIGNALLING, options);
        for (String event : new String[]{"offer", "answer", "candidate", "hangup"}) {
            socket.on(event, args -> received.add(json("event", event, "message", args[0])));
        }
        BlockingQueue<Integer> ids = new LinkedBlockingQueue<>();
        socket.on(Socket.EVENT_CONNECT, args -> socket.emit("login", json("name", name, "uuid", uuid),
                (io.socket.client.Ack) reply -> ids.add(((JSONObject) reply[0]).optInt("id"))));
        socket.connect();
        Integer given = ids.poll(10, TimeUnit.SECONDS);
        if (given == null) {
            throw new IllegalStateException("peer not logged in");
        }
        id = given;
    }

    /** The partner search (ncurlg) of this user. */
    JSONObject search() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                CryptoUtils.decrypt(CipherClient.ip()) + CipherClient.ncurlg()).openConnection();
        connection.setRequestProperty("uid", String.valueOf(id));
        connection.setRequestProperty("uname", "peer");
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    void send(String event, JSONObject message) {
        socket.emit(event, message);
    }

    /** The next message of the given event that reached this user (10 s at most). */
    JSONObject next(String event) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            JSONObject message = received.poll(20, TimeUnit.MILLISECONDS);
            if (message != null && event.equals(message.optString("event"))) {
                return message.optJSONObject("message");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    static JSONObject json(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject(map);
    }

    @Override
    public void close() {
        socket.off();
        socket.close();
    }
}
