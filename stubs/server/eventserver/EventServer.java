// A plain stand-in for the app's event server, which cannot be had here. It serves the four calls
// that UrlBuilder builds (getresponse, rateprogram, ratespeaker, contactinfo) on localhost from a
// JSON data file, keeps ratings and contact submissions in memory, serves the event background
// (/images/event_background...) from background.png and every other /images/ URL from
// placeholder.png (both next to the data file), and a small page for /assessment/<id>.
package eventserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EventServer {

    private final JsonObject event;
    private final byte[] placeholder;
    private final byte[] background;
    private final Set<String> sessionIds = new HashSet<>();
    private final Set<String> speakerIds = new HashSet<>();
    private final Map<String, JsonObject> assessments = new LinkedHashMap<>();
    /** Ratings by deviceid + "\n" + id, one map per kind. */
    private final Map<String, String> programRatings = new ConcurrentHashMap<>();
    private final Map<String, String> speakerRatings = new ConcurrentHashMap<>();
    private final List<Map<String, String>> contacts = new CopyOnWriteArrayList<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private EventServer(int port, Path data) throws IOException {
        event = new Gson().fromJson(new String(Files.readAllBytes(data), StandardCharsets.UTF_8),
                JsonObject.class);
        placeholder = Files.readAllBytes(data.toAbsolutePath().resolveSibling("placeholder.png"));
        background = Files.readAllBytes(data.toAbsolutePath().resolveSibling("background.png"));
        for (JsonElement speaker : array(event, "speakers")) {
            speakerIds.add(string(speaker.getAsJsonObject(), "id"));
        }
        for (JsonElement slot : array(event, "program")) {
            for (JsonElement session : array(slot.getAsJsonObject(), "sessions")) {
                sessionIds.add(string(session.getAsJsonObject(), "id"));
            }
        }
        for (JsonElement assessment : array(event, "assessments")) {
            assessments.put(string(assessment.getAsJsonObject(), "id"), assessment.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    /** Reads the data file (and the two images beside it) and starts serving on localhost:port. */
    public static EventServer start(int port, Path data) throws IOException {
        EventServer server = new EventServer(port, data);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The contact submissions received so far, oldest first, each as its query parameters. */
    public List<Map<String, String>> contacts() {
        return Collections.unmodifiableList(new ArrayList<>(contacts));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/images/") && "GET".equals(exchange.getRequestMethod())) {
                send(exchange, 200, "image/png",
                        path.startsWith("/images/event_background") ? background : placeholder);
            } else if (path.startsWith("/assessment/") && assessments.containsKey(path.substring(12))) {
                String title = string(assessments.get(path.substring(12)), "title")
                        .replace("&", "&amp;").replace("<", "&lt;");
                send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>" + title
                        + "</h1><p>The assessment questions would appear here.</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/getresponse")) {
                sendJson(exchange, eventFor(query.get("deviceid")));
            } else if (path.equals("/rateprogram")) {
                sendJson(exchange, rate(query, "programid", sessionIds, programRatings, "program"));
            } else if (path.equals("/ratespeaker")) {
                sendJson(exchange, rate(query, "speakerid", speakerIds, speakerRatings, "speaker"));
            } else if (path.equals("/contactinfo")) {
                sendJson(exchange, contact(query));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8",
                        "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject eventFor(String deviceId) {
        JsonObject copy = event.deepCopy();
        copy.addProperty("retval", "ok");
        for (JsonElement speaker : array(copy, "speakers")) {
            fillRating(speaker.getAsJsonObject(), speakerRatings, deviceId);
        }
        for (JsonElement slot : array(copy, "program")) {
            for (JsonElement session : array(slot.getAsJsonObject(), "sessions")) {
                fillRating(session.getAsJsonObject(), programRatings, deviceId);
            }
        }
        return copy;
    }

    private static void fillRating(JsonObject item, Map<String, String> ratings, String deviceId) {
        String rating = deviceId == null ? null : ratings.get(deviceId + "\n" + string(item, "id"));
        if (rating != null) {
            item.addProperty("user_rating", rating);
        }
    }

    private static JsonObject rate(Map<String, String> query, String idKey, Set<String> known,
                                   Map<String, String> ratings, String kind) {
        String deviceId = query.get("deviceid");
        String id = query.get(idKey);
        String rating = query.get("rating");
        if (isEmpty(deviceId) || isEmpty(id) || isEmpty(rating)) {
            return error("deviceid, " + idKey + " and rating are required.");
        }
        if (!known.contains(id)) {
            return error("There is no " + kind + " with id " + id + ".");
        }
        if (!rating.matches("[1-5]")) {
            return error("The rating must be a number from 1 to 5.");
        }
        ratings.put(deviceId + "\n" + id, rating);
        JsonObject answer = ok();
        answer.addProperty("rating", rating);
        return answer;
    }

    private JsonObject contact(Map<String, String> query) {
        if (isEmpty(query.get("firstname"))) {
            return error("Please give your first name.");
        }
        if (isEmpty(query.get("email")) && isEmpty(query.get("ic_phone"))) {
            return error("Please give an email address or a phone number.");
        }
        contacts.add(Collections.unmodifiableMap(new LinkedHashMap<>(query)));
        JsonObject answer = ok();
        answer.addProperty("result", "Thank you, " + query.get("firstname") + ". We will contact you soon.");
        return answer;
    }

    /** Splits on & and the first =; values are URL-decoded where possible ('+' stays '+'). */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                query.put(decode(key), decode(value));
            }
        }
        return query;
    }

    private static String decode(String raw) {
        try {
            return URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return raw;
        }
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("retval", "ok");
        return answer;
    }

    private static JsonObject error(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("retval", "error");
        answer.addProperty("result", text);
        return answer;
    }

    private static void sendJson(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8",
                body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
