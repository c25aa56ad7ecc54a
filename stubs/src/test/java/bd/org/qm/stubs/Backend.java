// Stand-in for the app's three backends, which can't be had here (see the class comment and README).
package bd.org.qm.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's three backends (the roots of ProfileApi, QuantumApi and EventApi), which
 * can't be had here. One small HTTP server on a loopback port serves every endpoint the pipes
 * declare, from state seeded by backend-seed.json and kept while it runs. Point the app at it with
 * -Dqm.api.root=http://127.0.0.1:PORT. Start it alone with
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=bd.org.qm.stubs.Backend -Dbackend.port=8080
 */
public class Backend {

    private static final int TOKEN_LIFETIME = 3600;

    private final HttpServer server;
    private final JsonObject seed;
    private final Map<String, JsonObject> usersByName = new HashMap<>();
    /** Valid access and refresh tokens, each to its user's name. */
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    /** A pair handed out for a refresh token, valid once acknowledged. */
    private final Map<String, JsonObject> pendingPairs = new HashMap<>();
    /** Phone number and one-time code waiting for confirmation, by user. */
    private final Map<String, String[]> pendingPhones = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    public Backend(int port) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/backend-seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement user : seed.getAsJsonArray("users")) {
            usersByName.put(user.getAsJsonObject().get("username").getAsString(), user.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getRootUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(Integer.getInteger("backend.port", 8080));
        System.out.println("backend stand-in at " + backend.getRootUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        Reply reply;
        try {
            reply = route(exchange, method, path, query, body);
        } catch (RuntimeException e) {
            reply = error(400, "bad request: " + e.getMessage());
        }
        System.out.println("[backend] " + method + " " + exchange.getRequestURI() + " -> " + reply.code);
        byte[] out = reply.json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply route(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) {
        String lang = query.getOrDefault("node-language", query.getOrDefault("language", "bn"));
        switch (method + " " + path) {
            case "POST /api/v6/app/login":
                return login(json(body));
            case "GET /api/v6/app/at-rt/rt":
                return refresh(exchange.getRequestHeaders().getFirst("RT"));
            case "POST /api/v6/app/at-rt/rt":
                return acknowledge(exchange.getRequestHeaders().getFirst("RT"));
            case "POST /api/v5/latest-contents":
                return latestContents(json(body), Integer.parseInt(query.getOrDefault("limit", "10")));
            case "GET /api/v5/all-find-us":
                return list("data", seed.getAsJsonObject("contacts").getAsJsonArray(lang),
                        Integer.parseInt(query.getOrDefault("limit", "500")));
            case "POST /api/v5/submit-feedback":
                return submitFeedback(json(body));
            case "GET /api/v5/homepage-get-site-variable":
                return siteVariable(query.get("var-name"));
            case "GET /api/event":
                return list("results", seed.getAsJsonObject("events").getAsJsonArray(lang),
                        Integer.parseInt(query.getOrDefault("length", "10")));
            case "GET /api/announcement":
                return list("results", seed.getAsJsonObject("announcements").getAsJsonArray(lang), Integer.MAX_VALUE);
            default:
                break;
        }
        if (!path.startsWith("/api/v6/")) return error(404, "no such endpoint: " + path);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String username = authorization == null ? null : accessTokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (username == null) return error(401, "invalid or expired access token");
        JsonObject user = usersByName.get(username);
        switch (method + " " + path) {
            case "GET /api/v6/current-user":
                return ok(object("user_data", user.get("profile")));
            case "PUT /api/v6/current-user":
                return updateProfile(user, json(body));
            case "GET /api/v6/profile-verification-status":
                return verificationStatus(user);
            case "GET /api/v6/user-donation-data":
                return donations(user, Integer.parseInt(query.get("page-size")), Integer.parseInt(query.get("page-next")));
            case "POST /api/v6/send-verification-request":
                return placeVerification(user, json(body));
            case "POST /api/v6/update-phone-number":
                return updatePhone(user, json(body));
            case "PUT /api/v6/update-phone-number":
                return confirmOtp(user, json(body));
            default:
                if (method.equals("POST") && path.startsWith("/api/v6/upload-image/")) {
                    byte[] file = uploadedFile(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                    if (file == null) return error(400, "no file in the upload");
                    images.put(username + "/" + path.substring("/api/v6/upload-image/".length()), file);
                    return ok(object("success", true));
                }
                return error(404, "no such endpoint: " + path);
        }
    }

    private Reply login(JsonObject request) {
        JsonObject user = usersByName.get(string(request, "username"));
        if (user == null || !string(user, "password").equals(string(request, "password"))) {
            return error(401, "Wrong username or password");
        }
        JsonObject pair = newPair(user);
        activate(pair, string(user, "username"));
        pair.add("permissions", user.has("permissions") ? user.get("permissions") : new JsonArray());
        return ok(pair);
    }

    private Reply refresh(String refreshToken) {
        String username = refreshTokens.get(refreshToken);
        if (username == null) return error(401, "unknown refresh token");
        JsonObject pair = newPair(usersByName.get(username));
        pendingPairs.put(refreshToken, pair);
        return ok(pair);
    }

    private Reply acknowledge(String refreshToken) {
        JsonObject pair = pendingPairs.remove(refreshToken);
        String username = refreshTokens.get(refreshToken);
        if (pair == null || username == null) {
            JsonObject reply = object("success", false);
            reply.addProperty("error", "unknown refresh token");
            return new Reply(401, reply);
        }
        refreshTokens.remove(refreshToken);
        accessTokens.values().removeIf(username::equals);
        activate(pair, username);
        return ok(object("success", true));
    }

    private JsonObject newPair(JsonObject user) {
        JsonObject pair = new JsonObject();
        pair.addProperty("at", "at-" + UUID.randomUUID());
        pair.addProperty("rt", "rt-" + UUID.randomUUID());
        pair.addProperty("expires_in", user.has("expires_in") ? user.get("expires_in").getAsInt() : TOKEN_LIFETIME);
        return pair;
    }

    private void activate(JsonObject pair, String username) {
        accessTokens.put(string(pair, "at"), username);
        refreshTokens.put(string(pair, "rt"), username);
    }

    private Reply updateProfile(JsonObject user, JsonObject changes) {
        JsonObject profile = user.getAsJsonObject("profile");
        for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
            if (!entry.getKey().equals("usr_quantum_id")) profile.add(entry.getKey(), entry.getValue());
        }
        return ok(object("success", true));
    }

    private Reply verificationStatus(JsonObject user) {
        if (!user.has("verification") || user.get("verification").isJsonNull()) {
            return error(404, "no verification request");
        }
        JsonObject reply = object("success", true);
        reply.add("user_data", user.get("verification"));
        return ok(reply);
    }

    private Reply placeVerification(JsonObject user, JsonObject request) {
        String quantumId = string(user.getAsJsonObject("profile"), "usr_quantum_id");
        if (quantumId == null || !quantumId.equals(string(request, "usr_quantum_id"))) {
            return error(400, "This registration number does not match your record");
        }
        JsonObject verification = new JsonObject();
        verification.addProperty("status", "pending");
        verification.addProperty("reason", "Your request is waiting for review");
        user.add("verification", verification);
        return ok(object("success", true));
    }

    private Reply donations(JsonObject user, int pageSize, int pageNext) {
        List<JsonObject> records = new ArrayList<>();
        if (user.has("donations")) {
            for (JsonElement record : user.getAsJsonArray("donations")) records.add(record.getAsJsonObject());
        }
        records.sort(Comparator.comparing((JsonObject record) -> string(record, "submit_date")).reversed());
        JsonArray page = new JsonArray();
        for (int i = (pageNext - 1) * pageSize; i >= 0 && i < records.size() && i < pageNext * pageSize; i++) {
            page.add(records.get(i));
        }
        return ok(object("data", page));
    }

    private Reply updatePhone(JsonObject user, JsonObject request) {
        JsonObject profile = user.getAsJsonObject("profile");
        String number = string(request, "usr_phone_number");
        if (number == null || number.isEmpty()) return error(400, "A phone number is required");
        if (number.equals(string(profile, "usr_phone_number"))
                && profile.has("usr_phone_number_is_verified")
                && profile.get("usr_phone_number_is_verified").getAsBoolean()) {
            return error(400, "Phone number is already up-to-date");
        }
        String otp = String.format("%06d", random.nextInt(1_000_000));
        pendingPhones.put(string(user, "username"), new String[]{number, otp});
        System.out.println("[backend] SMS to " + number + ": one-time code " + otp);
        JsonObject reply = object("success", true);
        reply.addProperty("otp_verify", true);
        return ok(reply);
    }

    private Reply confirmOtp(JsonObject user, JsonObject request) {
        String[] pending = pendingPhones.get(string(user, "username"));
        if (pending == null || !pending[1].equals(string(request, "otp"))) {
            return error(400, "The one-time code is wrong");
        }
        pendingPhones.remove(string(user, "username"));
        JsonObject profile = user.getAsJsonObject("profile");
        profile.addProperty("usr_phone_number", pending[0]);
        profile.addProperty("usr_phone_number_is_verified", true);
        return ok(object("success", true));
    }

    private Reply latestContents(JsonObject request, int limit) {
        List<String> types = new ArrayList<>();
        for (JsonElement type : request.getAsJsonArray("all_node_type")) types.add(type.getAsString());
        List<JsonObject> nodes = new ArrayList<>();
        for (JsonElement node : seed.getAsJsonArray("contents")) {
            if (types.contains(string(node.getAsJsonObject(), "nod_node_type"))) nodes.add(node.getAsJsonObject());
        }
        nodes.sort(Comparator.comparing((JsonObject node) -> string(node, "nod_created")).reversed());
        JsonArray data = new JsonArray();
        for (int i = 0; i < nodes.size() && i < limit; i++) data.add(nodes.get(i));
        return ok(object("data", data));
    }

    private Reply submitFeedback(JsonObject request) {
        if (string(request, "feedback") == null) return error(400, "feedback is empty");
        feedback.add(request);
        JsonObject reply = object("success", true);
        reply.addProperty("id", String.valueOf(feedback.size()));
        reply.addProperty("version", "1");
        return ok(reply);
    }

    private Reply siteVariable(String name) {
        JsonObject variables = seed.getAsJsonObject("site_variables");
        if (name == null || !variables.has(name)) return error(404, "no such variable");
        return ok(object("data", variables.get(name)));
    }

    private static Reply list(String key, JsonArray items, int limit) {
        JsonArray out = new JsonArray();
        for (int i = 0; items != null && i < items.size() && i < limit; i++) out.add(items.get(i));
        return ok(object(key, out));
    }

    /** The feedback kept so far, newest last. */
    public synchronized List<JsonObject> getFeedback() {
        return new ArrayList<>(feedback);
    }

    /** The file last uploaded by the user for the image type, or null. */
    public synchronized byte[] getImage(String username, String type) {
        return images.get(username + "/" + type);
    }

    /** The one-time code last sent to the user, or null. */
    public synchronized String getLastOtp(String username) {
        String[] pending = pendingPhones.get(username);
        return pending == null ? null : pending[1];
    }

    /** The content of the multipart body's part that carries a file name, or null. */
    private static byte[] uploadedFile(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        String delimiter = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        // ISO-8859-1 keeps every byte as one char, so the file's bytes come back unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("filename=")) continue;
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject object(String key, Object value) {
        JsonObject object = new JsonObject();
        object.add(key, new Gson().toJsonTree(value));
        return object;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private static Reply ok(JsonObject json) {
        return new Reply(200, json);
    }

    private static Reply error(int code, String message) {
        JsonObject json = object("success", false);
        json.addProperty("error", message);
        return new Reply(code, json);
    }

    private static class Reply {
        final int code;
        final JsonObject json;

        Reply(int code, JsonObject json) {
            this.code = code;
            this.json = json;
        }
    }
}
