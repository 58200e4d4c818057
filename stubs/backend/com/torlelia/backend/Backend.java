/*
 * Stand-in for the app's own backend, which can't be had here: an HTTP server on 127.0.0.1 that
 * keeps its data in memory. Answers have the envelope that GMResponse reads:
 * {"error": 0, "message": "", "data": ...}. Each area registers its endpoints from a class of its
 * own (see AREAS); the start command and the tests run it, and the app's base-URL setting
 * (system property zhensuo.base_url) points at it.
 */
package com.torlelia.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

    /**
     * Each area's endpoints: a class com.torlelia.backend.<Area>Endpoints with a static method
     * register(Backend) that adds its routes. An area that has none yet is passed over.
     */
    private static final String[] AREAS = {"Foundation", "Common", "Topic", "Welfare", "Personal",
            "Home", "Libs"};

    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    /** Answers with a nonzero error code and a message, as the real backend refuses a request. */
    public static final class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer sent as it is, outside the envelope (a static file: a manifest, a bundle). */
    public static final class Raw {
        public final String contentType;
        public final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> vars = new LinkedHashMap<>();
        public final Map<String, String> cookies = new LinkedHashMap<>();
        /** Cookies the answer sets (Set-Cookie), e.g. a login's session. */
        public final Map<String, String> setCookies = new LinkedHashMap<>();
        public String body = "";
        /** The body's bytes one char each (ISO-8859-1): a file part's bytes come back unchanged. */
        public String raw = "";

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            String v = vars.containsKey(name) ? vars.get(name) : params.get(name);
            return v == null ? "" : v;
        }

        public String require(String name) throws ApiError {
            String v = param(name);
            if (v.isEmpty()) {
                throw new ApiError(1, name + " is required");
            }
            return v;
        }

        public int intParam(String name, int defaultValue) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final List<Route> routes = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);
    /** In-memory tables: name -> rows, each row a map with an "id". */
    public final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
    private HttpServer server;
    /** Where the server answers (see start): the base of the links to its files. */
    public String baseUrl = "";

    /**
     * Adds a route. The path leaves out the leading slash; "{name}" matches one path segment and
     * a trailing slash is optional: route("GET", "api/topic/{id}", h).
     */
    public void route(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
        StringBuffer re = new StringBuffer();
        while (m.find()) {
            names.add(m.group(1));
            m.appendReplacement(re, "([^/]+)");
        }
        m.appendTail(re);
        String p = re.toString().replaceAll("^/+|/+$", "");
        routes.add(new Route(method, Pattern.compile("/?" + p + "/?"), names, handler));
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    /** Adds a row with a new id and returns it. */
    public Map<String, Object> insert(String table, Map<String, Object> row) {
        row.put("id", nextId());
        table(table).add(row);
        return row;
    }

    public Map<String, Object> find(String table, String id) {
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(row.get("id")).equals(id)) {
                return row;
            }
        }
        return null;
    }

    /** The row of table with this id; refused with message when there is none. */
    public Map<String, Object> findOr(String table, String id, String message) throws ApiError {
        Map<String, Object> row = find(table, id);
        if (row == null) {
            throw new ApiError(1, message);
        }
        return row;
    }

    /** Starts on 127.0.0.1 (port 0: any free port) and returns the base URL, without a slash. */
    public String start(int port) throws IOException {
        for (String area : AREAS) {
            try {
                Class.forName("com.torlelia.backend." + area + "Endpoints")
                        .getMethod("register", Backend.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // this area has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        request.body = new String(body, StandardCharsets.UTF_8);
        request.raw = new String(body, StandardCharsets.ISO_8859_1);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(request.body, request.params);
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";\\s*")) {
                int i = c.indexOf('=');
                if (i > 0) {
                    request.cookies.put(c.substring(0, i), c.substring(i + 1));
                }
            }
        }
        int status = 200;
        Map<String, Object> answer = new LinkedHashMap<>();
        Route route = match(request);
        if (route == null) {
            status = 404;
            answer.put("error", 404);
            answer.put("message", "no endpoint " + request.method + " " + request.path);
            answer.put("data", null);
        } else {
            try {
                Object data = route.handler.handle(request);
                if (data instanceof Raw) {
                    Raw raw = (Raw) data;
                    exchange.getResponseHeaders().set("Content-Type", raw.contentType);
                    exchange.sendResponseHeaders(200, raw.bytes.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(raw.bytes);
                    }
                    return;
                }
                answer.put("error", 0);
                answer.put("message", "");
                answer.put("data", data);
            } catch (ApiError e) {
                answer.put("error", e.code);
                answer.put("error_code", e.code);
                answer.put("message", e.getMessage());
                answer.put("data", null);
            } catch (RuntimeException e) {
                status = 500;
                answer.put("error", 500);
                answer.put("message", String.valueOf(e));
                answer.put("data", null);
            }
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        request.setCookies.forEach((k, v) -> exchange.getResponseHeaders().add("Set-Cookie", k + "=" + v + "; Path=/"));
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The route of the path with the fewest {name} segments: a fixed path wins over a pattern that also takes it. */
    private Route match(Request request) {
        Route best = null;
        Matcher found = null;
        for (Route route : routes) {
            if (!route.method.equals(request.method)) {
                continue;
            }
            Matcher m = route.pattern.matcher(request.path);
            if (m.matches() && (best == null || route.names.size() < best.names.size())) {
                best = route;
                found = m;
            }
        }
        if (best != null) {
            for (int i = 0; i < best.names.size(); i++) {
                request.vars.put(best.names.get(i), found.group(i + 1));
            }
        }
        return best;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
