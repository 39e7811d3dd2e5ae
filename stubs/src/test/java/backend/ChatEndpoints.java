package backend;

import com.sun.net.httpserver.HttpExchange;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.idik.lib.cipher.so.CipherClient;
import org.json.JSONObject;

/**
 * Stand-in for the text chat's servers: the partner search ({@code cturlg}) and queue leave
 * ({@code cturld}) endpoints, and the MQTT broker that routes the chat messages (Moquette, in
 * process, on port 1883, which ChatService_End fixes).
 *
 * <p>Matchmaking is a real waiting queue keyed by the "uuid" header: a search takes the longest
 * waiting other user off the queue and answers {@code {"data":[{"uuid":<peer>}]}}; with nobody
 * else waiting it queues the caller (once, however often it asks) and answers {@code {"data":[]}}.
 */
public final class ChatEndpoints {

    /** Users waiting for a partner, longest waiting first. */
    public static final Set<String> waiting = new LinkedHashSet<>();

    /** "client topic" of every subscription the broker took, for an operator to wait on. */
    public static final Set<String> subscriptions = ConcurrentHashMap.newKeySet();

    private static Server broker;

    private ChatEndpoints() {
    }

    static void start() throws IOException {
        StandInBackend.handle(path(CipherClient.cturlg()), ChatEndpoints::search);
        StandInBackend.handle(path(CipherClient.cturld()), ChatEndpoints::leave);
        Properties properties = new Properties();
        properties.setProperty("host", StandInBackend.host());
        properties.setProperty("port", "1883");
        properties.setProperty("telemetry_enabled", "false");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("netty.epoll", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(properties), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "stand-in";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                subscriptions.add(message.getClientID() + " " + message.getTopicFilter());
            }
        }));
    }

    /** The path part of a getter's ":port/name" value. */
    private static String path(String suffix) {
        return suffix.substring(suffix.indexOf('/'));
    }

    private static void search(HttpExchange exchange) throws IOException {
        String uuid = exchange.getRequestHeaders().getFirst("uuid");
        if (uuid == null || uuid.isEmpty()) {
            StandInBackend.send(exchange, 400, "{}");
            return;
        }
        String data = "";
        synchronized (waiting) {
            String peer = null;
            for (String candidate : waiting) {
                if (!candidate.equals(uuid)) {
                    peer = candidate;
                    break;
                }
            }
            if (peer == null) {
                waiting.add(uuid);
            } else {
                waiting.remove(peer);
                waiting.remove(uuid);
                data = "{\"uuid\":" + JSONObject.quote(peer) + "}";
            }
        }
        StandInBackend.send(exchange, 200, "{\"data\":[" + data + "]}");
    }

    private static void leave(HttpExchange exchange) throws IOException {
        synchronized (waiting) {
            waiting.remove(exchange.getRequestHeaders().getFirst("uuid"));
        }
        StandInBackend.send(exchange, 200, "{}");
    }
}
