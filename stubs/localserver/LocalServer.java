// Stand-in for the app's server (and later the route-sharing server): a small HTTP server on 127.0.0.1
// at the app's server port: the build params' "serverPort" (the port of the app's hosts), or the setting
// "appserver.port" when given (JDK com.sun.net.httpserver). It keeps every request it
// receives and answers each endpoint from what it holds. Endpoints: the hot-patch update check
// (/api/v1/common/apk/update/init) and the patch files it serves (/patch/<version>); statistic
// events (/api/v1/statistic/upload); for the route-sharing SDK: log get-back tasks (/v1/logback/pull,
// /v1/logback/update), cloud-config sections (/v1/cloud/config), no-parking areas on the asked links
// (/v1/transportation/forbid/info), past accidents on the asked paths (/v1/transportation/event) and
// the server's time (/v1/time/query: its clock plus clockOffset, as serviceEndTime);
// the navi proxy's white list (/v1/lbs-sctx/cloud/control) and the route requests navi sends through
// it (/v1/route/...), vehicle position uploads (/v1/data/vehicle) and the tracks made of them
// (/v1/traffic/track/vehicle/track), order waypoints (/v1/traffic/track/refresh), order user info
// (/v1/aos/route/userinfo), the route planned for an order (/v1/tianji/plan/route/driving, from the
// plans it holds), the traffic restriction of a plate in a district (/v1/traffic/restriction: the
// plate's last digit among the district's restricted digits it holds); route uploads (/v1/upload/<product>/<type>,
// refusing the next uploadFailures); the driving-safety SDK's model config (/api/v1/driver/security/model) when
// it holds one; IM tokens for a user, app key and device (/api/v1/driver/im/login/dingtalk); temporary
// (STS) credentials for the speech engine, new ones each time (/api/v1/opsx/system/getCredentials).
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.valdevia.global.AMapAppGlobal;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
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
        server.createContext("/api/v1/statistic/upload", this::statistic);
        server.createContext("/v1/logback/", this::logBack);
        server.createContext("/v1/cloud/config", this::cloudConfig);
        server.createContext("/v1/transportation/", this::transportation);
        server.createContext("/v1/time/query", this::timeQuery);
        server.createContext("/v1/lbs-sctx/cloud/control", this::cloudControl);
        server.createContext("/v1/route/", this::naviRoute);
        server.createContext("/v1/data/vehicle", this::vehicleUpload);
        server.createContext("/v1/traffic/track/", this::track);
        server.createContext("/v1/aos/route/userinfo", this::userInfo);
        server.createContext("/v1/tianji/plan/route/driving", this::routePlan);
        server.createContext("/v1/traffic/restriction", this::restriction);
        server.createContext("/v1/upload/", this::upload);
        server.createContext("/api/v1/driver/security/model", this::securityModel);
        server.createContext("/api/v1/driver/im/login/dingtalk", this::imLogin);
        server.createContext("/api/v1/opsx/system/getCredentials", this::credentials);
        server.createContext("/api/v1/wukong/lookup/domain/getApiServiceDomainRule", this::domainRule);
    }

    public LocalServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Statistic events received, log get-back tasks (cmdid, adiu, status, sTime, eTime). */
    public final List<JSONObject> statistics = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> logBackTasks = Collections.synchronizedList(new ArrayList<>());
    /** Cloud-config sections by name; no-parking areas and accidents (each with its "linkId"). */
    public final Map<String, JSONObject> cloudSections = Collections.synchronizedMap(new HashMap<>());
    public final List<JSONObject> forbidAreas = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> accidents = Collections.synchronizedList(new ArrayList<>());

    /** Navi proxy white list; the intersection offered on proxied pickup routes (or none). */
    public final List<String> proxyWhiteUrls = Collections.synchronizedList(new ArrayList<>());
    public volatile JSONObject intersection;
    /** Vehicle positions uploaded (each with its "vehicleID"), waypoints by order, passengers' adiu by order. */
    public final List<JSONObject> vehiclePositions = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, JSONObject> orderWaypoints = Collections.synchronizedMap(new HashMap<>());
    public final Map<String, String> orderUsers = Collections.synchronizedMap(new HashMap<>());

    private static JSONObject keyError() throws Exception {
        return new JSONObject().put("errcode", 10001).put("errmsg", "INVALID_USER_KEY");
    }

    private void cloudControl(HttpExchange exchange) throws IOException {
        answer(exchange, () -> {
            read(exchange);
            if (query(exchange).getOrDefault("key", "").isEmpty()) {
                return keyError();
            }
            JSONObject pattern = new JSONObject().put("host", baseUrl() + "/").put("whiteUrls", new JSONArray(proxyWhiteUrls));
            return new JSONObject().put("errcode", 10000).put("errmsg", "OK").put("data", new JSONObject().put("urlPattern", pattern));
        });
    }

    /** A route request the navi engine sent through the proxy: echoes its path and params, with the held intersection on pickup routes. */
    private void naviRoute(HttpExchange exchange) throws IOException {
        answer(exchange, () -> {
            read(exchange);
            JSONObject reply = new JSONObject().put("errcode", 10000).put("path", exchange.getRequestURI().getPath())
                    .put("params", new JSONObject(query(exchange)));
            JSONObject held = intersection;
            if (held != null && exchange.getRequestURI().getPath().endsWith("/pickup/driving")) {
                reply.put("intersectionData", held);
            }
            return reply;
        });
    }

    private void vehicleUpload(HttpExchange exchange) throws IOException {
        answer(exchange, () -> {
            JSONObject body = new JSONObject(read(exchange));
            if (query(exchange).getOrDefault("key", "").isEmpty()) {
                return keyError();
            }
            JSONArray vehicles = body.getJSONObject("data").getJSONArray("vehicles");
            for (int i = 0; i < vehicles.length(); i++) {
                vehiclePositions.add(vehicles.getJSONObject(i));
            }
            return new JSONObject().put("errcode", 10000).put("errmsg", "OK").put("count", vehicles.length());
        });
    }

    /** track/vehicle/track: the positions uploaded for the vehicle/order in the window, one segment; track/refresh: an order's waypoints (Base64 body with cipher=1). */
    private void track(HttpExchange exchange) throws IOException {
        answer(exchange, () -> {
            String body = read(exchange);
            Map<String, String> query = query(exchange);
            if (query.getOrDefault("key", "").isEmpty()) {
                return keyError();
            }
            if (exchange.getRequestURI().getPath().endsWith("/refresh")) {
                JSONObject request = new JSONObject("1".equals(query.get("cipher")) ? new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8) : body);
                orderWaypoints.put(request.getString("orderId"), request);
                return new JSONObject().put("errcode", 10000).put("errmsg", "OK");
            }
            long start = Long.parseLong(query.getOrDefault("startTime", "0"));
            long end = Long.parseLong(query.getOrDefault("endTime", String.valueOf(Long.MAX_VALUE)));
            JSONArray points = new JSONArray();
            double distance = 0;
            double[] last = null;
            synchronized (vehiclePositions) {
                for (JSONObject position : vehiclePositions) {
                    long time = position.optLong("timestamp");
                    if (time < start || time > end || !query.getOrDefault("vehicleId", position.optString("vehicleID")).equals(position.optString("vehicleID"))
                            || !query.getOrDefault("orderId", position.optString("orderID")).equals(position.optString("orderID"))) {
                        continue;
                    }
                    String[] lngLat = position.getString("location").split(",");
                    double[] point = {Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])};
                    distance += last == null ? 0 : metres(last, point);
                    last = point;
                    points.put(new JSONObject().put("location", position.getString("location")).put("locatetime", time)
                            .put("speed", position.optDouble("speed")).put("direction", position.optDouble("direction")).put("accuracy", position.optDouble("accuracy")));
                }
            }
            if (points.length() == 0) {
                return new JSONObject().put("errcode", 30001).put("errmsg", "NO_TRACK");
            }
            long first = points.getJSONObject(0).getLong("locatetime");
            long lastTime = points.getJSONObject(points.length() - 1).getLong("locatetime");
            JSONObject data = new JSONObject().put("distance", Math.round(distance)).put("duration", lastTime - first)
                    .put("startTime", first).put("endTime", lastTime);
            JSONObject segment = new JSONObject(data.toString()).put("points", points);
            return new JSONObject().put("errcode", 10000).put("errmsg", "OK").put("data", data.put("tracks", new JSONArray().put(segment)));
        });
    }

    /** Route plans by order ("data" of the answer), the route requests received, restricted last plate digits by adcode. */
    public final Map<String, JSONObject> routePlans = Collections.synchronizedMap(new HashMap<>());
    public final List<JSONObject> routeRequests = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, String> restrictedDigits = Collections.synchronizedMap(new HashMap<>());

    private void routePlan(HttpExchange exchange) throws IOException {
        answer(exchange, () -> {
            JSONObject body = new JSONObject(read(exchange));
            if (query(exchange).getOrDefault("key", "").isEmpty()) {
                return keyError();
            }
            routeRequests.add(body);
            JSONObject plan = routePlans.get(body.optString("cpOrderId"));
            return plan == null ? new JSONObject().put("errcode", 30001).put("errmsg", "ORDER_NOT_FOUND")
                    : new JSONObject().put("errcode", 10000).put("errmsg", "OK").put("data", plan);
        });
    }

    /** Records uploaded (path, then body); the next uploadFailures uploads are refused. */
    public final List<String> uploads = Collections.synchronizedList(new ArrayList<>());
    public final java.util.concurrent.atomic.AtomicInteger uploadFailures = new java.util.concurrent.atomic.AtomicInteger();

    private void upload(HttpExchange exchange) throws IOException {
        answer(exchange, () -> {
            String body = read(exchange);
            if (uploadFailures.getAndDecrement() > 0) {
                throw new IOException("upload refused");
            }
            uploads.add(exchange.getRequestURI().getPath() + " " + body);
            return new JSONObject().put("code", 1);
        });
    }

    private void restriction(HttpExchange exchange) throws IOException {
        answer(exchange, () -> {
            read(exchange);
            Map<String, String> query = query(exchange);
            if (query.getOrDefault("key", "").isEmpty()) {
                return keyError();
            }
            String plate = query.getOrDefault("plate", "");
            String digits = restrictedDigits.getOrDefault(query.get("adcode"), "");
            boolean restricted = !plate.isEmpty() && digits.indexOf(plate.charAt(plate.length() - 1)) >= 0;
            return new JSONObject().put("errcode", 10000).put("errmsg", "OK").put("restricted", restricted)
                    .put("message", restricted ? "尾号" + plate.charAt(plate.length() - 1) + "今日限行" : "");
        });
    }

    private void userInfo(HttpExchange exchange) throws IOException {
        answer(exchange, () -> {
            read(exchange);
            Map<String, String> query = query(exchange);
            if (query.getOrDefault("key", "").isEmpty()) {
                return keyError();
            }
            String adiu = orderUsers.get(query.get("orderID"));
            return adiu == null ? new JSONObject().put("errcode", 30001).put("errmsg", "ORDER_NOT_FOUND")
                    : new JSONObject().put("errcode", 10000).put("errmsg", "OK").put("data", new JSONObject().put("adiu", adiu));
        });
    }

    private static double metres(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[0]);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b[1] - a[1]) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private void statistic(HttpExchange exchange) throws IOException {
        answer(exchange, () -> {
            statistics.add(new JSONObject(read(exchange)));
            return new JSONObject().put("code", 1).put("count", statistics.size());
        });
    }

    /** pull: this device's tasks; update: sets the status of the named tasks. */
    private void logBack(HttpExchange exchange) throws IOException {
        answer(exchange, () -> {
            JSONObject request = new JSONObject(read(exchange));
            JSONObject reply = new JSONObject().put("errcode", 10000).put("errmsg", "OK");
            JSONArray data = new JSONArray();
            JSONArray ids = request.optJSONArray("taskIds");
            synchronized (logBackTasks) {
                for (JSONObject task : logBackTasks) {
                    if (exchange.getRequestURI().getPath().endsWith("/pull")) {
                        data.put(task);
                    } else if (ids != null && strings(ids).contains(task.getString("cmdid"))) {
                        task.put("status", request.getInt("status"));
                    }
                }
            }
            return reply.put("data", data);
        });
    }

    /** Service domain rules by adcode ("" for any other adcode); each lookup's request summary. */
    public final Map<String, JSONObject> domainRules = Collections.synchronizedMap(new HashMap<>());
    public final List<JSONObject> requestSummaries = Collections.synchronizedList(new ArrayList<>());

    /** The rules for the request's adcode (else the default ones), with this server as lookup host; none held: code 0. */
    private void domainRule(HttpExchange exchange) throws IOException {
        answer(exchange, () -> {
            JSONObject body = new JSONObject(read(exchange));
            requestSummaries.add(body.optJSONObject("requestSummary"));
            JSONObject rules = domainRules.getOrDefault(body.optString("adcode"), domainRules.get(""));
            if (rules == null) {
                return new JSONObject().put("code", 0);
            }
            JSONObject data = new JSONObject().put("server", rules.toString())
                    .put("lookupHost", new JSONArray().put(baseUrl()).toString()).put("lookupIp", "[]");
            return new JSONObject().put("code", 1).put("data", data.toString());
        });
    }

    /** How far the server's clock is ahead of this machine's, ms. */
    public volatile long clockOffset;

    private void timeQuery(HttpExchange exchange) throws IOException {
        answer(exchange, () -> {
            read(exchange);
            return new JSONObject().put("code", 1).put("data", new JSONObject().put("serviceEndTime", System.currentTimeMillis() + clockOffset));
        });
    }

    /** The driving-safety SDK's model config the server holds; without one the request fails (code 0). */
    public volatile JSONObject securityConfig;

    private void securityModel(HttpExchange exchange) throws IOException {
        answer(exchange, () -> {
            read(exchange);
            JSONObject held = securityConfig;
            return held == null ? new JSONObject().put("code", 0) : new JSONObject().put("code", 1).put("data", held);
        });
    }

    private void cloudConfig(HttpExchange exchange) throws IOException {
        answer(exchange, () -> {
            read(exchange);
            String section = query(exchange).get("section");
            JSONObject held = cloudSections.get(section);
            return held == null ? new JSONObject() : new JSONObject().put(section, held);
        });
    }

    /** Needs the key; the Base64 body names links (forbid/info) or paths of links (event). */
    private void transportation(HttpExchange exchange) throws IOException {
        answer(exchange, () -> {
            String body = read(exchange);
            Map<String, String> query = query(exchange);
            if (query.getOrDefault("key", "").isEmpty()) {
                return new JSONObject().put("errcode", 10001).put("errmsg", "INVALID_USER_KEY");
            }
            JSONObject request = new JSONObject("1".equals(query.get("cipher")) ? new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8) : body);
            JSONObject reply = new JSONObject().put("errcode", 10000).put("errmsg", "OK");
            if (exchange.getRequestURI().getPath().endsWith("/forbid/info")) {
                List<String> links = List.of(request.optString("linkIds").split(","));
                JSONArray infos = new JSONArray();
                synchronized (forbidAreas) {
                    for (JSONObject area : forbidAreas) {
                        if (links.contains(area.getString("linkId"))) {
                            infos.put(area);
                        }
                    }
                }
                return reply.put("data", new JSONObject().put("uuid", request.optString("uuid")).put("forbidInfos", infos));
            }
            JSONArray data = new JSONArray();
            JSONArray paths = request.getJSONArray("paths");
            for (int i = 0; i < paths.length(); i++) {
                List<String> links = strings(paths.getJSONObject(i).getJSONArray("linkIds"));
                JSONArray events = new JSONArray();
                synchronized (accidents) {
                    for (JSONObject event : accidents) {
                        long start = event.optLong("startDate");
                        if (links.contains(event.getString("linkId")) && (!request.has("startTime")
                                || (start >= request.getLong("startTime") && start <= request.getLong("endTime")))) {
                            events.put(event);
                        }
                    }
                }
                data.put(new JSONObject().put("traceId", paths.getJSONObject(i).optString("traceId"))
                        .put("eventNum", events.length()).put("eventInfos", events));
            }
            return reply.put("data", data);
        });
    }

    /** The IM token pair is derived from the user, app key and device; all three are needed. */
    private void imLogin(HttpExchange exchange) throws IOException {
        answer(exchange, () -> {
            JSONObject request = new JSONObject(read(exchange));
            String user = request.optString("appUid") + ":" + request.optString("appKey") + ":" + request.optString("deviceId");
            if (user.startsWith(":") || user.contains("::") || user.endsWith(":")) {
                return new JSONObject().put("code", 0).put("message", "appUid, appKey and deviceId are required");
            }
            String access = md5(user.getBytes(StandardCharsets.UTF_8));
            return new JSONObject().put("code", 1).put("data", new JSONObject().put("accessToken", access)
                    .put("refreshToken", md5((access + ":refresh").getBytes(StandardCharsets.UTF_8))));
        });
    }

    /** Credentials handed out, in order. */
    public final List<JSONObject> credentialsIssued = Collections.synchronizedList(new ArrayList<>());

    private void credentials(HttpExchange exchange) throws IOException {
        answer(exchange, () -> {
            read(exchange);
            String id = "STS." + credentialsIssued.size() + "." + System.nanoTime();
            JSONObject sts = new JSONObject().put("AccessKeyId", id)
                    .put("AccessKeySecret", md5((id + ":secret").getBytes(StandardCharsets.UTF_8)))
                    .put("SecurityToken", md5((id + ":token").getBytes(StandardCharsets.UTF_8)))
                    .put("Expiration", System.currentTimeMillis() + 3600_000L);
            credentialsIssued.add(sts);
            return new JSONObject().put("code", 1).put("msg", "ok").put("data", sts);
        });
    }

    private interface Answer {
        JSONObject get() throws Exception;
    }

    private static void answer(HttpExchange exchange, Answer answer) throws IOException {
        try {
            send(exchange, 200, answer.get().toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            params.put(java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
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
