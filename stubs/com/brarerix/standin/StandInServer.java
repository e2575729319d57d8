/*
 * Stand-in for the app's own backend, which can't be had: a small HTTP server on this machine (JDK HttpServer and
 * Gson) that keeps its data in memory, loaded at start from the data files in stubs/standin/ (one per area), checks
 * the bearer token, and answers the paths that RequestBuilder builds with what it holds, storing what the app writes.
 * Each area of the app (Area implementations in this package, one file each) registers its own routes.
 */
package com.brarerix.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** The areas, one class each in this package; a missing one is skipped. */
    private static final String[] AREAS = {"AuthArea", "MessagesArea", "StreamsArea", "CasesArea", "PublishingArea",
            "ReportingArea", "AssetsArea", "PaidArea"};

    public interface Area {
        void register(StandInServer server);
    }

    public interface Handler {
        /** Returns the answer's body (a JsonElement, a String of JSON, or any object Gson writes), or a Reply. */
        Object handle(Request request) throws Exception;
    }

    public static class Reply {
        public final int status;
        public final Object body;
        /** Extra response headers (e.g. Location of a redirect). */
        public final Map<String, String> headers = new HashMap<>();

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    public static class Request {
        public String method;
        public String path;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public byte[] body;
        public Matcher match;
        /** The logged-in user's record (from the bearer token), null on open paths. */
        public JsonObject user;

        public String group(int i) {
            return match.group(i);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonElement json() {
            return body.length == 0 ? new JsonObject() : JsonParser.parseString(text());
        }

        public <T> T as(Class<T> type) {
            return GSON.fromJson(text(), type);
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final boolean open;
        final Handler handler;

        Route(String method, String regex, boolean open, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.open = open;
            this.handler = handler;
        }
    }

    public static final Gson GSON = new Gson();

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, JsonObject> data = new HashMap<>();
    /** Bearer token → user record. */
    public final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    /** Every request that reached the server, "METHOD path", newest last. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    /** The day that the data files' dates were written for; at load they move by whole days to today. */
    private static final LocalDate DATA_DAY = LocalDate.of(2025, 12, 13);

    public StandInServer(File dataDir) throws IOException {
        File[] files = dataDir.listFiles((d, name) -> name.endsWith(".json"));
        if (files != null) {
            for (File f : files) {
                try (Reader r = new InputStreamReader(new java.io.FileInputStream(f), StandardCharsets.UTF_8)) {
                    JsonObject area = JsonParser.parseReader(r).getAsJsonObject();
                    moveDates(area, ChronoUnit.DAYS.between(DATA_DAY, LocalDate.now()) * 24 * 3600 * 1000);
                    data.put(f.getName().replace(".json", ""), area);
                }
            }
        }
        for (String area : AREAS) {
            try {
                ((Area) Class.forName("com.brarerix.standin." + area).getDeclaredConstructor().newInstance()).register(this);
            } catch (ClassNotFoundException notYetWritten) {
                // that area has no routes yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Adds the offset to each date (epoch milliseconds) in the element. */
    private static void moveDates(JsonElement element, long offset) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(e -> moveDates(e, offset));
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                JsonElement v = field.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() && v.getAsLong() > 1_000_000_000_000L) {
                    field.setValue(new JsonPrimitive(v.getAsLong() + offset));
                } else {
                    moveDates(v, offset);
                }
            }
        }
    }

    /** The data that file stubs/standin/{name}.json held, as the server keeps and changes it. */
    public JsonObject data(String name) {
        return data.computeIfAbsent(name, n -> new JsonObject());
    }

    /** A route that needs a valid bearer token. */
    public void route(String method, String regex, Handler handler) {
        routes.add(new Route(method, regex, false, handler));
    }

    /** A route that anybody may call. */
    public void open(String method, String regex, Handler handler) {
        routes.add(new Route(method, regex, true, handler));
    }

    /** An error answer; the app shows the "error" text of 401/404/422 bodies (truffle's VolleyUtils). */
    public static Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return new Reply(status, o);
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = answer(exchange);
        } catch (Exception e) {
            reply = error(500, String.valueOf(e));
        }
        String text = reply.body instanceof String ? (String) reply.body : GSON.toJson(reply.body);
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        reply.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        exchange.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply answer(HttpExchange exchange) throws Exception {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                request.query.merge(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)), (a, b) -> a + "," + b);
            }
        }
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        request.body = readAll(exchange.getRequestBody());
        synchronized (log) {
            log.add(request.method + " " + request.path + (query == null ? "" : "?" + query));
        }
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(request.path);
            if (!route.method.equals(request.method) || !m.matches()) {
                continue;
            }
            request.match = m;
            if (!route.open) {
                String auth = request.headers.get("authorization");
                request.user = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
                if (request.user == null) {
                    return error(401, "Unauthorized");
                }
            }
            Object body;
            synchronized (this) {
                body = route.handler.handle(request);
            }
            return body instanceof Reply ? (Reply) body : new Reply(200, body == null ? "" : body);
        }
        return error(404, "No such path: " + request.method + " " + request.path);
    }

    private static String decode(String s) throws IOException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone: java com.brarerix.standin.StandInServer [port]. */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File("stubs/standin"));
        System.out.println("stand-in server at http://127.0.0.1:" + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8099));
    }
}
