/*
 * A started service that keeps one static MQTT client, builds it from a stored, encrypted host
 * address and a persisted device id, and turns incoming JSON messages into local broadcasts. Each
 * onStartCommand runs connect() on a new thread. connect() only builds a client while the static
 * field is null, and connectionLost/disconnect set it back to null so a later start can rebuild
 * it. The static publish() sends through the same client, or asks MainChatsApp to reconnect when
 * it is missing or not connected. Chat messages ("c" = "ch") are also written to a per-sender
 * table and to the users summary row before the broadcast goes out.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import app.ads.ui.CryptoUtils;
import app.call.chat.ChatDatabaseHelper;
import app.media.video.player.core.chat.data.MqttConnectListener;

import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class ChatService_End extends Service implements MqttCallback {
    /**
     * Shared by every instance and by the static publish(); null means no client has been built or
     * the last one was dropped.
     */
    public static MqttAndroidClient mqttClient;
    public static String uniqueId;
    /**
     * Counts connect attempts since the last reset. onCreate and the give-up branch in connect()
     * set it back to 0.
     */
    public static int retryCount = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        retryCount = 0;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The work runs off the main thread. Because connect() is synchronized on this service,
        // overlapping starts run one after another, and a later run finds mqttClient already set
        // and does nothing.
        Thread serviceThread = new Thread(new Runnable() {

            @Override
            public void run() {
                connect();
            }
        }, "MQTTservice");

        serviceThread.start();
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again.
        return Service.START_STICKY;
    }

    /**
     * Publishes a message to a topic.
     *
     * @param publishTopic   Topic to publish to
     * @param publishMessage Message
     */
    public static boolean publish(String publishTopic, String publishMessage, int QOS, boolean Retain) {
        // Returns true only when a connected client accepted the message. Otherwise the message is
        // dropped, a reconnect is requested, and false is returned.
        try {
            if (mqttClient != null && mqttClient.isConnected()) {
                // getBytes() uses the platform default charset.
                MqttMessage message = new MqttMessage(publishMessage.getBytes());
                message.setQos(QOS);
                message.setRetained(Retain);
                mqttClient.publish(publishTopic, message);
                return true;
            }
            else {
                try{
                    MainChatsApp.instance.reconnect(true);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        } catch (MqttException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
        try {


            String msg_data = mqttMessage.toString();
            JSONObject json = new JSONObject(msg_data);

            Intent broadcastIntent;
            String code = json.get("c").toString();
            if (code.equalsIgnoreCase("new")) {
                broadcastIntent = new Intent();
                broadcastIntent.setAction("CONNECTION_ESTABLISH");
                broadcastIntent.putExtra("data", msg_data);

            } else if (code.equalsIgnoreCase("ack")) {
                broadcastIntent = new Intent();
                broadcastIntent.setAction("CONNECTION_ACKNOWLEDGE");
                broadcastIntent.putExtra("data", msg_data);
            } else if (code.equalsIgnoreCase("ch")) {
                broadcastIntent = new Intent();
                broadcastIntent.setAction("CONNECTION_CHAT_REFRESH");

                String msg = json.get("ms").toString();
                String senderid = json.get("uuid").toString();
                broadcastIntent.putExtra("uuid", json.get("uuid").toString());
                broadcastIntent.putExtra("ms", json.get("ms").toString());

                Context appContext = getApplicationContext();
                SQLiteOpenHelper db = new ChatDatabaseHelper(appContext);
                SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
                // Computed once, so the stored message and the users summary row get the same
                // timestamp.
                String tuTime = "" + System.currentTimeMillis();


                ContentValues contentValues = new ContentValues();
                // Received messages are stored with type "2" and isread 0.
                contentValues.put("type", "2");
                contentValues.put("message", msg);
                contentValues.put("time", tuTime);
                contentValues.put("isread", 0);
                // The table name comes from the sender id, so each sender gets a separate table,
                // e.g. sender "42" writes to "user42".
                sqLiteDatabase.insert(quoteIdentifier("user" + senderid), null, contentValues);
                sqLiteDatabase.close();
                db.close();

                //last chat update
                Context appContext_lastchat = getApplicationContext();
                SQLiteOpenHelper db_lastchat = new ChatDatabaseHelper(appContext_lastchat);
                SQLiteDatabase sqLiteDatabase_lastchat = db_lastchat.getWritableDatabase();

                ContentValues contentValues_lcs = new ContentValues();
                contentValues_lcs.put("message", msg);
                contentValues_lcs.put("time", tuTime);
                // Updates the summary row whose fuuid equals the sender. If no such row exists,
                // nothing is changed.
                sqLiteDatabase_lastchat.update("users", contentValues_lcs,"fuuid = ?",new String[] {senderid});
                sqLiteDatabase_lastchat.close();
                db_lastchat.close();

            } else {
                return;
            }

            sendBroadcast(broadcastIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String quoteIdentifier(String name) {
        // Wraps the name in double quotes and doubles any embedded quote so it stays a single SQL
        // identifier, e.g. a"b becomes "a""b".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    @Override
    public void connectionLost(Throwable throwable) {
        // Only clears the client; reconnecting depends on a later connect() call.
        disconnect();
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

    }

    /**
     * Connects to the MQTT broker using the stored host and the unique device id.
     */
    public synchronized void connect() {

        // A client that already exists, connected or not, makes this a no-op.
        if (mqttClient == null) {
            // Attempts run while the count is 0 to 3, so four attempts can be made. The fifth call
            // sees 4, resets the count, cancels the restart alarm and stops.
            if (retryCount > 3) {
                retryCount = 0;
                cancelReconnectAlarm();
                return;
            }
            try {

                uniqueId = getUniqueId();

                // With no device id, nothing is built and the attempt is not counted.
                if (TextUtils.isEmpty(uniqueId)) {
                    return;
                }

                SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                String host = CryptoUtils.decrypt(prefs.getString(CipherClient.livetalk(),
                        CipherClient.ip()));

                String[] hostname = host.split("//");


                mqttClient = new MqttAndroidClient(getApplicationContext(), "tcp://" + hostname[1] + ":1883", uniqueId);
                MqttConnectOptions options = new MqttConnectOptions();
                options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
                // A non-clean session asks the broker to keep this client id's subscriptions and
                // queued messages between connections.
                options.setCleanSession(false);


                mqttClient.connect(options, null, new MqttConnectListener(this));
                // Counted only when connect() returned without throwing.
                retryCount++;


                // Registers this service for messageArrived and connectionLost.
                mqttClient.setCallback(this);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void disconnect() {
        try {
            if (mqttClient != null) {
                mqttClient.disconnect();
            }
            // Cleared even when disconnecting fails, so the next connect() always starts fresh.
            mqttClient = null;
        } catch (MqttException e) {
            e.printStackTrace();
            mqttClient = null;
        }
    }

    public void cancelReconnectAlarm() {
        try {
            Intent intent = new Intent(this, ChatService_End.class);
            // Cancels any alarm whose PendingIntent matches this one: same service, request code
            // 0, immutable flag.
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the id stored under "UNIQUE_ID" in the default preferences. The first time, it reads
     * ANDROID_ID and stores it with a synchronous commit. It also sets the static uniqueId as a
     * side effect.
     */
    public String getUniqueId() {
        String id;
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        id = preferences.getString("UNIQUE_ID", null);
        if (id == null) {
            uniqueId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("UNIQUE_ID", uniqueId);
            editor.commit();
        } else {
            uniqueId = id;
        }
        return uniqueId;
    }

}
