// Stand-in for the app's server (and later the route-sharing server): a small HTTP server on 127.0.0.1
// at the app's server port: the build params' "serverPort" (the port of the app's hosts), or the setting
// "appserver.port" when given (JDK com.sun.net.httpserver). It keeps every request it
// receives and answers each endpoint from what it holds. Endpoints: the hot-patch update check
// (/api/v1/common/apk/update/init) and the patch files it serves (/patch/<version>).
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.valdevia.global.AMapAppGlobal;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApplicationEnvironment;

public class LocalServer {
    public static int port() {
        return Integer.parseInt(System.getProperty("appserver.port",
                ApplicationEnvironment.loadConfig(AMapAppGlobal.getApplication()).getParam("serverPort")));
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    private final HttpServer server;
    /** Each request received: "METHOD path body". */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** Patches held, by base version, then by patch version. */
    private final Map<String, TreeMap<Integer, byte[]>> patches = new TreeMap<>();

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        server.createContext("/api/v1/common/apk/update/init", this::updateInit);
        server.createContext("/patch/", this::patchFile);
    }

    public LocalServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void publishPatch(String base, int version, byte[] bytes) {
        patches.computeIfAbsent(base, b -> new TreeMap<>()).put(version, bytes);
    }

    /** The newest patch for the caller's base that is newer than its current one, or no data. */
    private void updateInit(HttpExchange exchange) throws IOException {
        String body = read(exchange);
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = new JSONObject(body);
            answer.put("code", 1);
            int current = parseInt(request.optString("current"));
            synchronized (this) {
                TreeMap<Integer, byte[]> held = patches.get(request.optString("base"));
                Map.Entry<Integer, byte[]> newest = held == null ? null : held.lastEntry();
                if (newest != null && newest.getKey() > current) {
                    JSONObject data = new JSONObject();
                    data.put("url", baseUrl() + "/patch/" + newest.getKey());
                    data.put("version", String.valueOf(newest.getKey()));
                    data.put("md5", md5(newest.getValue()));
                    answer.put("data", data);
                }
            }
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void patchFile(HttpExchange exchange) throws IOException {
        read(exchange);
        String path = exchange.getRequestURI().getPath();
        byte[] bytes = null;
        synchronized (this) {
            int version = parseInt(path.substring(path.lastIndexOf('/') + 1));
            for (TreeMap<Integer, byte[]> held : patches.values()) {
                bytes = bytes != null ? bytes : held.get(version);
            }
        }
        if (bytes == null) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, bytes);
        }
    }

    private String read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(out);
        }
        String body = out.toString(StandardCharsets.UTF_8);
        received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
        return body;
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
