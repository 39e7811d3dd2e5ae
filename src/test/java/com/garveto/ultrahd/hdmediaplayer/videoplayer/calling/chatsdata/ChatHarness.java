package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import app.ads.ui.CryptoUtils;
import backend.ChatEndpoints;
import backend.StandInBackend;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import net.idik.lib.cipher.so.CipherClient;
import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The text chat's surroundings in a test: the stand-in backend and MQTT broker, this device's id
 * (ANDROID_ID), Paho's MqttService bound as Android would bind it, and peers that are plain Paho
 * clients using the same servers.
 */
final class ChatHarness {
    static final String ME = "device-me";

    static void setUp() throws Exception {
        StandInBackend.start();
        ChatEndpoints.waiting.clear();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ME);
        Intent bind = new Intent(app, MqttService.class);
        MqttService service = Robolectric.buildService(MqttService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), service.onBind(bind));
    }

    /** Runs the ChatService_End that a screen asked for and waits until it listens on its id. */
    static void runStartedChatService() throws Exception {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("no screen started ChatService_End", started);
        } while (!ChatService_End.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(ChatService_End.class, started).create().startCommand(0, 1);
        await(() -> ChatService_End.mqttClient != null && ChatService_End.mqttClient.isConnected()
                && ChatEndpoints.subscriptions.contains(ME + " " + ME));
    }

    /**
     * Disconnects this test's client and unhooks it: the next test's client has the same handle in
     * Paho's (process-wide) broadcasts, so a late "disconnect" would otherwise reach it.
     */
    static void tearDown() throws Exception {
        MqttAndroidClient client = ChatService_End.mqttClient;
        ChatService_End.mqttClient = null;
        if (client != null && client.isConnected()) {
            IMqttToken done = client.disconnect();
            await(done::isComplete);
        }
        if (client != null) {
            client.unregisterResources();
        }
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Another user: a plain Paho client listening on its own id, searching over HTTP. */
    static final class Peer {
        final String id;
        final MqttClient client;
        final BlockingQueue<JSONObject> inbox = new LinkedBlockingQueue<>();

        Peer(String id) throws Exception {
            this.id = id;
            client = new MqttClient("tcp://" + System.getProperty("backend.host", "localhost") + ":1883", id, new MemoryPersistence());
            // Moquette now and then drops a connection whose SUBSCRIBE comes right after the CONNACK
            // ("SUBSCRIBE received on already closed connection"); the peer then connects again, once
            // the client has finished closing the lost connection
            for (int attempt = 1; ; attempt++) {
                try {
                    client.connect();
                    client.subscribe(id, 1, (topic, message) -> inbox.add(new JSONObject(message.toString())));
                    break;
                } catch (MqttException e) {
                    if (attempt == 20 || (e.getReasonCode() != MqttException.REASON_CODE_CONNECTION_LOST
                            && e.getReasonCode() != MqttException.REASON_CODE_CLIENT_DISCONNECTING)) {
                        throw e;
                    }
                    Thread.sleep(50);
                }
            }
        }

        /** GETs the chat endpoint with this peer's id and returns the reply. */
        String call(String suffix) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(CryptoUtils.decrypt(CipherClient.ip()) + suffix).openConnection();
            connection.setRequestProperty("uuid", id);
            try (Scanner reply = new Scanner(connection.getInputStream(), "UTF-8")) {
                return reply.useDelimiter("\\A").next();
            }
        }

        void send(String topic, String json) throws Exception {
            client.publish(topic, json.getBytes("UTF-8"), 1, false);
        }

        /** The next message this peer receives, waiting up to the deadline (null if none). */
        JSONObject next(long millis) throws Exception {
            long deadline = System.currentTimeMillis() + millis;
            JSONObject message;
            while ((message = inbox.poll()) == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            return message;
        }

        void close() throws Exception {
            client.disconnect();
            client.close();
        }
    }
}
