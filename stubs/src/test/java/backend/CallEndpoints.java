package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the video call's servers: the chat HTTP endpoints of the call (values arrive as
 * request headers) and the socket.io signalling server that app.call.signalling.SignallingClient
 * talks to (its events are documented there), on the port of setting
 * {@code backend.signalling.port}, the address the config hands out as info_rtc.
 * <ul>
 * <li>{@code /iub2} (header uuid): {@code {"error": blocked}}. Rule: a uuid that has been reported
 * once through {@code /ru2} is blocked.</li>
 * <li>{@code /ncurlg} (headers uid, uname): if another user waits, that user leaves the queue and
 * the answer is {@code {"data":[{"uid":..,"uname":..}]}}; else the caller joins the queue and the
 * answer is {@code {"data":[]}}. Only a uid logged in to the signalling server may search.</li>
 * <li>{@code /ncurld} (header uid): the caller leaves the queue; {@code {}}.</li>
 * <li>{@code /ru2} (headers uuid, type): the report is recorded; {@code {}}.</li>
 * </ul>
 * Signalling: "login" gives each connection a numeric id (kept on later logins of the same
 * connection) and acknowledges {@code {"id": id}}; "offer", "answer", "candidate" and "hangup" go
 * to the connection logged in as "to", with "from", "name" and "uuid" of the sender added. A
 * connection that goes away also leaves the waiting queue.
 */
public final class CallEndpoints {

    /** Users waiting for a partner, uid to name, in the order they came. */
    public static final Map<Integer, String> waiting = Collections.synchronizedMap(new LinkedHashMap<>());

    /** Reports received, each {uuid, type}. */
    public static final List<String[]> reports = Collections.synchronizedList(new ArrayList<>());

    private static final Map<Integer, SocketIOClient> online = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(100);
    private static SocketIOServer signalling;

    private CallEndpoints() {
    }

    static void start() {
        StandInBackend.handle("/iub2", CallEndpoints::blockCheck);
        StandInBackend.handle("/ncurlg", CallEndpoints::search);
        StandInBackend.handle("/ncurld", CallEndpoints::leave);
        StandInBackend.handle("/ru2", CallEndpoints::report);
        if (signalling == null) {
            Configuration configuration = new Configuration();
            configuration.setHostname(StandInBackend.host());
            configuration.setPort(StandInBackend.signallingPort());
            configuration.getSocketConfig().setReuseAddress(true);
            signalling = new SocketIOServer(configuration);
            signalling.addEventListener("login", Map.class, (client, data, ack) -> {
                Integer id = client.get("id");
                if (id == null) {
                    id = nextId.getAndIncrement();
                    client.set("id", id);
                }
                client.set("name", String.valueOf(data.get("name")));
                client.set("uuid", String.valueOf(data.get("uuid")));
                online.put(id, client);
                if (ack.isAckRequested()) {
                    ack.sendAckData(Collections.singletonMap("id", id));
                }
            });
            for (String event : new String[]{"offer", "answer", "candidate", "hangup"}) {
                signalling.addEventListener(event, Map.class, (client, data, ack) -> relay(event, client, data));
            }
            signalling.addDisconnectListener(client -> {
                Integer id = client.get("id");
                if (id != null) {
                    online.remove(id, client);
                    waiting.remove(id);
                }
            });
            signalling.start();
        }
    }

    @SuppressWarnings("unchecked")
    private static void relay(String event, SocketIOClient from, Map<String, Object> message) {
        Integer fromId = from.get("id");
        SocketIOClient to = message.get("to") instanceof Number ? online.get(((Number) message.get("to")).intValue()) : null;
        if (fromId == null || to == null) {
            return;
        }
        message.put("from", fromId);
        message.put("name", from.get("name"));
        message.put("uuid", from.get("uuid"));
        to.sendEvent(event, message);
    }

    private static void blockCheck(HttpExchange exchange) throws IOException {
        String uuid = exchange.getRequestHeaders().getFirst("uuid");
        boolean blocked;
        synchronized (reports) {
            blocked = reports.stream().anyMatch(r -> r[0].equals(uuid));
        }
        StandInBackend.send(exchange, 200, "{\"error\":" + blocked + "}");
    }

    private static void search(HttpExchange exchange) throws IOException {
        Integer uid = uid(exchange);
        if (uid == null || !online.containsKey(uid)) {
            StandInBackend.send(exchange, 403, "{}");
            return;
        }
        JSONArray data = new JSONArray();
        synchronized (waiting) {
            Map.Entry<Integer, String> partner = waiting.entrySet().stream()
                    .filter(e -> !e.getKey().equals(uid)).findFirst().orElse(null);
            if (partner != null) {
                waiting.remove(partner.getKey());
                data.put(new JSONObject(Map.of("uid", String.valueOf(partner.getKey()), "uname", partner.getValue())));
            } else {
                String name = exchange.getRequestHeaders().getFirst("uname");
                waiting.put(uid, name == null ? "" : name);
            }
        }
        StandInBackend.send(exchange, 200, new JSONObject(Map.of("data", data)).toString());
    }

    private static void leave(HttpExchange exchange) throws IOException {
        Integer uid = uid(exchange);
        if (uid != null) {
            waiting.remove(uid);
        }
        StandInBackend.send(exchange, 200, "{}");
    }

    private static void report(HttpExchange exchange) throws IOException {
        String uuid = exchange.getRequestHeaders().getFirst("uuid");
        String type = exchange.getRequestHeaders().getFirst("type");
        if (uuid == null || type == null) {
            StandInBackend.send(exchange, 400, "{}");
            return;
        }
        reports.add(new String[]{uuid, type});
        StandInBackend.send(exchange, 200, "{}");
    }

    private static Integer uid(HttpExchange exchange) {
        try {
            return Integer.valueOf(exchange.getRequestHeaders().getFirst("uid"));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
