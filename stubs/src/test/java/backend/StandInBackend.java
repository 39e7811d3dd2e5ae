package backend;

import app.ads.ui.CryptoUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import net.idik.lib.cipher.so.CipherClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's backends (the maker's servers are not rebuilt). It runs on this machine,
 * on the host and port that CipherClient's stand-in reads ({@code backend.host}, {@code backend.port}),
 * and is started by the tests that need it and by the start command.
 *
 * <p>The config endpoint ({@code /adtype}, {@code /adtypeold}) answers a JSON array of
 * {@code {"value": ...}} whose value is {@link #config} encrypted with CryptoUtils.
 */
public final class StandInBackend {

    /** What the config endpoint hands out; its operator (a test) may change it. */
    public static JSONObject config;

    /** Paths that answer 503, as a server that is down would. */
    public static final Set<String> down = new HashSet<>();

    private static HttpServer server;

    private StandInBackend() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        config = defaultConfig();
        server = HttpServer.create(new InetSocketAddress(host(), port()), 0);
        server.createContext("/adtype", StandInBackend::config);
        server.createContext("/adtypeold", StandInBackend::config);
        ChatEndpoints.start();
        CallEndpoints.start();
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static String host() {
        return System.getProperty("backend.host", "localhost");
    }

    static int port() {
        return Integer.parseInt(System.getProperty("backend.port", "8765"));
    }

    /** The config a fresh server hands out: this machine's addresses, version 1, no maintenance. */
    static JSONObject defaultConfig() throws Exception {
        JSONObject amIds = new JSONObject()
                .put(CipherClient.place_type_1(), "am-interstitial-remote")
                .put(CipherClient.place_type_2(), "am-banner-remote");
        JSONObject fanIds = new JSONObject()
                .put(CipherClient.place_type_1(), "fan-interstitial-remote")
                .put(CipherClient.place_type_2(), "fan-banner-remote");
        return new JSONObject()
                .put(CipherClient.info_chat(), new JSONArray().put("http://" + host()))
                .put(CipherClient.info_rtc(), new JSONArray().put("http://" + host() + ":" + signallingPort()))
                .put(CipherClient.up_info(), new JSONArray().put(1).put(0).put(0))
                .put(CipherClient.ids_type_1(), amIds)
                .put(CipherClient.ids_type_2(), fanIds)
                .put(CipherClient.ad_platform(), new JSONArray().put(1).put(1));
    }

    static int signallingPort() {
        return Integer.parseInt(System.getProperty("backend.signalling.port", "8766"));
    }

    private static void config(HttpExchange exchange) throws IOException {
        if (!CipherClient.app_name().equals(exchange.getRequestHeaders().getFirst("key"))) {
            send(exchange, 403, "{}");
            return;
        }
        try {
            send(exchange, 200, new JSONArray()
                    .put(new JSONObject().put("value", CryptoUtils.encrypt(config.toString()))).toString());
        } catch (Exception e) {
            send(exchange, 500, "{}");
        }
    }

    /** Sends a JSON body, or 503 when the path is marked down. */
    static void send(HttpExchange exchange, int status, String body) throws IOException {
        if (down.contains(exchange.getHttpContext().getPath())) {
            status = 503;
            body = "{}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Registers a handler, for the parts that add their own endpoints. */
    static void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }
}
