package app.call.signalling;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.chat.client.socket.core.Connection;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata.MainChatsApp;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.manager.CallListener;
import com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.manager.CallManager;

import java.util.ArrayList;
import java.util.List;

import app.ads.ui.CryptoUtils;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * The video call's signalling over one socket.io connection to the address stored (encrypted) by
 * the splash screen in the package preferences under {@code CipherClient.vcptcc()}.
 *
 * Events (every payload is one JSON object; ids are the numbers the server gives at login):
 * <pre>
 * client -> server
 *   "login"     {"name": userName, "uuid": MainChatsApp.uuid}   ack {"id": userId}
 *               The server gives each connection its own id (kept if the same connection logs in
 *               again, e.g. with a new name) and the HTTP search endpoints use the same ids.
 *   "offer"     {"to": peerId, "type": "offer", "sdp": {sdp(): text}, "video": bool, "session": sessionId}
 *   "answer"    {"to": peerId, "type": "answer", "sdp": {sdp(): text}}
 *   "candidate" {"to": peerId, "sdpMid": mid, "sdpMLineIndex": index, "candidate": text}
 *   "hangup"    {"to": peerId}
 * server -> client
 *   "offer", "answer", "candidate", "hangup": relayed unchanged to the connection logged in as
 *   "to", with "from": sender's id, "name": sender's name and "uuid": sender's uuid (the one its
 *   block check sends, which a report names) added. A message for an id that is not connected is
 *   dropped.
 * </pre>
 * The own id goes to the default preferences as int {@code user_id}. An incoming offer goes to
 * {@code CallManager.callListener}; answers, candidates and hangups go to the open call screen
 * ({@link #setCallEvents}), candidates waiting until one is set.
 */
public class SignallingClient {
    private static final String TAG = "SignallingClient";
    private static SignallingClient instance;

    /** What the open call screen receives from its peer, on the socket's thread. */
    public interface CallEvents {
        void onAnswer(JSONObject message);

        void onCandidate(JSONObject message);

        void onHangup(JSONObject message);
    }

    private final Connection connection = new Connection();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<JSONObject> pendingCandidates = new ArrayList<>();
    private Context context;
    private Socket socket;
    private String userName;
    private CallEvents callEvents;

    public static synchronized SignallingClient getInstance() {
        if (instance == null) {
            instance = new SignallingClient();
        }
        return instance;
    }

    /**
     * Connects and logs in as userName; a connection that is up is kept (logging in again when the
     * name changed), one that is not up is replaced by a fresh one.
     */
    public synchronized Connection connect(Context ctx, String userName) {
        context = ctx.getApplicationContext();
        String previousName = this.userName;
        this.userName = userName;
        if (socket != null && socket.connected()) {
            if (userName != null && !userName.equals(previousName)) {
                login(socket);
            }
            return connection;
        }
        if (socket != null) {
            socket.off();
            socket.close();
            socket = null;
        }
        connection.connected = false;
        try {
            String address = CryptoUtils.decrypt(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                    .getString(CipherClient.vcptcc(), null));
            IO.Options options = new IO.Options();
            options.forceNew = true;
            socket = IO.socket(address, options);
        } catch (Exception e) {
            Log.e(TAG, "No signalling address", e);
            return connection;
        }
        final Socket s = socket;
        s.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                login(s);
            }
        });
        s.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (s == socket) {
                    connection.connected = false;
                }
            }
        });
        s.on("offer", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onOffer(message(args));
            }
        });
        s.on("answer", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                CallEvents events = callEvents;
                JSONObject message = message(args);
                if (events != null && message != null) {
                    events.onAnswer(message);
                }
            }
        });
        s.on("candidate", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onCandidate(message(args));
            }
        });
        s.on("hangup", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                CallEvents events = callEvents;
                JSONObject message = message(args);
                if (events != null && message != null) {
                    events.onHangup(message);
                }
            }
        });
        s.connect();
        return connection;
    }

    private void login(final Socket s) {
        JSONObject login = new JSONObject();
        try {
            login.put("name", userName);
            login.put("uuid", MainChatsApp.uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        s.emit("login", login, new Ack() {
            @Override
            public void call(Object... args) {
                JSONObject reply = message(args);
                if (reply == null || !reply.has("id") || s != socket) {
                    Log.e(TAG, "Login not acknowledged");
                    return;
                }
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putInt("user_id", reply.optInt("id")).apply();
                connection.connected = s.connected();
            }
        });
    }

    private void onOffer(final JSONObject offer) {
        if (offer == null) {
            return;
        }
        synchronized (pendingCandidates) {
            pendingCandidates.clear();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CallListener listener = CallManager.getInstance().callListener;
                if (listener != null) {
                    listener.startCallActivity(offer, offer.optBoolean("video", true));
                }
            }
        });
    }

    private void onCandidate(JSONObject candidate) {
        if (candidate == null) {
            return;
        }
        CallEvents events;
        synchronized (pendingCandidates) {
            events = callEvents;
            if (events == null) {
                pendingCandidates.add(candidate);
                return;
            }
        }
        events.onCandidate(candidate);
    }

    /** Sets the open call screen; candidates that came before it are handed on. */
    public void setCallEvents(CallEvents events) {
        List<JSONObject> waiting;
        synchronized (pendingCandidates) {
            callEvents = events;
            waiting = new ArrayList<>(pendingCandidates);
            pendingCandidates.clear();
        }
        if (events != null) {
            for (JSONObject candidate : waiting) {
                events.onCandidate(candidate);
            }
        }
    }

    /** Clears the call screen's events if they are still the ones set. */
    public void removeCallEvents(CallEvents events) {
        synchronized (pendingCandidates) {
            if (callEvents == events) {
                callEvents = null;
            }
        }
    }

    public void sendOffer(SessionDescription sessionDescription, JSONObject sdp, int peerId, Boolean isVideoCall, String sessionId) {
        try {
            JSONObject message = new JSONObject();
            message.put("to", peerId);
            message.put("type", sessionDescription.type.canonicalForm());
            message.put("sdp", sdp);
            message.put("video", isVideoCall);
            message.put("session", sessionId);
            emit("offer", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendAnswer(SessionDescription sessionDescription, JSONObject sdp, int peerId) {
        try {
            JSONObject message = new JSONObject();
            message.put("to", peerId);
            message.put("type", sessionDescription.type.canonicalForm());
            message.put("sdp", sdp);
            emit("answer", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendCandidate(IceCandidate candidate, int peerId) {
        try {
            JSONObject message = new JSONObject();
            message.put("to", peerId);
            message.put("sdpMid", candidate.sdpMid);
            message.put("sdpMLineIndex", candidate.sdpMLineIndex);
            message.put("candidate", candidate.sdp);
            emit("candidate", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendHangup(int peerId) {
        try {
            JSONObject message = new JSONObject();
            message.put("to", peerId);
            emit("hangup", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private synchronized void emit(String event, JSONObject message) {
        if (socket == null || !socket.connected()) {
            Log.e(TAG, "Not connected, " + event + " not sent");
            return;
        }
        socket.emit(event, message);
    }

    private static JSONObject message(Object[] args) {
        if (args != null && args.length > 0 && args[0] instanceof JSONObject) {
            return (JSONObject) args[0];
        }
        return null;
    }
}
