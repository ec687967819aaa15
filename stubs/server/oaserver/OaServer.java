/*
 * Stand-in for the OA server (the app's backend, which can't be had): a small HTTP server on
 * 127.0.0.1 that answers the relative paths the app's API facades build, in the
 * Response{code, description, payload} envelope. State starts from seed.json and keeps what is
 * posted. Each area adds its routes in its own *Routes class.
 */
package oaserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OaServer {

    /** A route's work: returns the payload, or throws ApiError for a code other than 0. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String description) {
            super(description);
            this.code = code;
        }
    }

    /** A payload sent as it stands, outside the JSON envelope (file downloads, preview pages). */
    /** A JSON reply written as it is, without the envelope, for paths whose real server answers in its own format. */
    public Raw rawJson(Object body) {
        return new Raw(200, "application/json; charset=utf-8",
                (body instanceof JsonElement ? body.toString() : gson.toJson(body)).getBytes(StandardCharsets.UTF_8));
    }

    public static class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    public static class Request {
        public String method;
        public Matcher path;
        public Map<String, String> query = new LinkedHashMap<String, String>();
        public Map<String, List<String>> headers;
        public byte[] raw;

        public JsonElement body() {
            return raw.length == 0 ? JsonNull.INSTANCE
                    : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
        }

        public JsonObject json() {
            return body().getAsJsonObject();
        }

        public String group(int i) {
            return path.group(i);
        }

        public int intQuery(String name, int fallback) {
            String v = query.get(name);
            return v == null ? fallback : Integer.parseInt(v);
        }
    }

    private static class Route {
        String method;
        Pattern pattern;
        Handler handler;
    }

    public final Gson gson = new Gson();
    public final JsonObject db;
    private final List<Route> routes = new ArrayList<Route>();
    private HttpServer http;

    public OaServer() {
        InputStream in = OaServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json missing");
        }
        db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        // each area's seed data, where it has any
        for (String area : new String[]{"core", "dashboard", "contacts", "attendance", "documents", "patrol", "band"}) {
            InputStream more = OaServer.class.getResourceAsStream("seed-" + area + ".json");
            if (more != null) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(
                        new InputStreamReader(more, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    db.add(e.getKey(), e.getValue());
                }
            }
        }
        UserRoutes.register(this);
        CoreRoutes.register(this);
        DashboardRoutes.register(this);
        ContactRoutes.register(this);
        AttendanceRoutes.register(this);
        DocumentRoutes.register(this);
        PatrolRoutes.register(this);
        BandRoutes.register(this);
    }

    /** Registers a handler for a method and a path under /a/ (a regular expression). */
    public void route(String method, String pathRegex, Handler handler) {
        Route r = new Route();
        r.method = method;
        r.pattern = Pattern.compile(pathRegex);
        r.handler = handler;
        routes.add(r);
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one) and returns the app's base URL. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/a/";
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.headers = exchange.getRequestHeaders();
        request.raw = readAll(exchange.getRequestBody());
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                request.query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        String relative = path.startsWith("/a/") ? path.substring(3) : path;
        JsonObject envelope = new JsonObject();
        int status = 200;
        Route found = null;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(relative);
            if (r.method.equals(request.method) && m.matches()) {
                found = r;
                request.path = m;
                break;
            }
        }
        if (found == null) {
            status = 404;
            envelope.addProperty("code", 404);
            envelope.addProperty("description", "no such path: " + request.method + " " + relative);
        } else {
            try {
                Object payload;
                synchronized (this) {
                    payload = found.handler.handle(request);
                }
                if (payload instanceof Raw) {
                    Raw raw = (Raw) payload;
                    exchange.getResponseHeaders().set("Content-Type", raw.contentType);
                    exchange.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
                    exchange.getResponseBody().write(raw.body);
                    exchange.close();
                    return;
                }
                envelope.addProperty("code", 0);
                envelope.addProperty("description", "ok");
                envelope.add("payload", payload instanceof JsonElement ? (JsonElement) payload : gson.toJsonTree(payload));
            } catch (ApiError e) {
                envelope.addProperty("code", e.code);
                envelope.addProperty("description", e.getMessage());
            } catch (Exception e) {
                status = 500;
                envelope.addProperty("code", 500);
                envelope.addProperty("description", String.valueOf(e));
            }
        }
        byte[] out = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /**
     * The signed-in user: the one that reallogin gave a token and userlogout hasn't taken back (the
     * app's requests carry no user of their own).
     */
    public JsonObject sessionUser() throws ApiError {
        for (JsonElement e : db.getAsJsonArray("users")) {
            if (e.getAsJsonObject().has("yjtToken")) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(401, "请先登录");
    }

    /** The seed user whose id is given, or an ApiError. */
    public JsonObject user(long id) throws ApiError {
        for (JsonElement e : db.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "用户不存在");
    }

    public static void main(String[] args) throws Exception {
        OaServer server = new OaServer();
        System.out.println(server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }
}
