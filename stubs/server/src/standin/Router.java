// Stand-in for the platform's REST server (the real one cannot be had); used by the tests and the
// start command. The router: routes are "METHOD /path/{param}/" and a handler returning the
// response body (any object, written as JSON with status 200) or a Reply with another status.
// Handlers throw ApiError for error answers. All handling is serialized on the store.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Router implements HttpHandler {

    /** Paths that the app declares without a leading "/" are resolved against BASE_URL's path. */
    public static final String BASE = "/mobile/";

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A response with a status other than 200. */
    public static class Reply {
        final int status;
        final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A response that is not JSON: bytes of a content type, with extra headers. */
    public static class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public Raw header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** An error answer: HTTP status plus the JSON body the app parses into ErrorBean. */
    public static class ApiError extends RuntimeException {
        final int status;
        final int errorCode;
        final int signCode;

        public ApiError(int status, int errorCode, String message) {
            this(status, errorCode, 0, message);
        }

        public ApiError(int status, int errorCode, int signCode, String message) {
            super(message);
            this.status = status;
            this.errorCode = errorCode;
            this.signCode = signCode;
        }

        Map<String, Object> body() {
            return Json.obj("code", String.valueOf(status), "return_code", status, "message", getMessage(),
                    "error_code", errorCode, "sign_code", signCode);
        }

        public static ApiError bad(int errorCode, String message) {
            return new ApiError(400, errorCode, message);
        }

        public static ApiError notFound(String message) {
            return new ApiError(404, 40400, message);
        }
    }

    /** One request: query and path parameters, headers, body. */
    public static class Req {
        public final String method, path, host;
        public final Map<String, String> query;
        public final Map<String, String> pathParams = new LinkedHashMap<>();
        public final String body;
        /** The body as sent (uploads). */
        public final byte[] bytes;
        final HttpExchange ex;
        private JsonObject json;

        Req(HttpExchange ex, byte[] bytes) {
            this.bytes = bytes;
            String body = new String(bytes, StandardCharsets.UTF_8);
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getRawPath();
            String h = ex.getRequestHeaders().getFirst("Host");
            this.host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            this.query = parseForm(ex.getRequestURI().getRawQuery());
            this.body = body;
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** Query parameter, null if absent. */
        public String q(String name) {
            return query.get(name);
        }

        public String q(String name, String def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        /** Integer query parameter; def if absent or empty, 400 if not a number. */
        public int qInt(String name, int def) {
            String v = query.get(name);
            if (v == null || v.isEmpty()) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw ApiError.bad(40001, name + " must be a number");
            }
        }

        public String path(String name) {
            return pathParams.get(name);
        }

        /** The body as a JSON object (empty if there is none); 400 if it is not JSON. */
        public JsonObject json() {
            if (json == null) {
                if (body == null || body.isBlank()) {
                    json = new JsonObject();
                } else {
                    try {
                        JsonElement e = new JsonParser().parse(body);
                        json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                    } catch (RuntimeException e) {
                        throw ApiError.bad(40002, "request body is not JSON");
                    }
                }
            }
            return json;
        }

        /** A field of the JSON body, or of a form-encoded body; null if absent. */
        public String field(String name) {
            String ct = header("Content-Type");
            if (ct != null && ct.contains("application/x-www-form-urlencoded") && !body.trim().startsWith("{")) {
                return parseForm(body).get(name);
            }
            JsonElement e = json().get(name);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    private static class Route {
        final String method, template;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.template = template;
            this.handler = handler;
            this.names = new ArrayList<>();
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuilder re = new StringBuilder();
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(re.toString());
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;

    public Router(Store store) {
        this.store = store;
    }

    public int size() {
        return routes.size();
    }

    public void add(String method, String path, Handler h) {
        routes.add(new Route(method, trimSlash(path), h));
    }

    public void get(String path, Handler h) { add("GET", path, h); }
    public void post(String path, Handler h) { add("POST", path, h); }
    public void put(String path, Handler h) { add("PUT", path, h); }
    public void patch(String path, Handler h) { add("PATCH", path, h); }
    public void delete(String path, Handler h) { add("DELETE", path, h); }

    /** A trailing "/" is not significant. */
    private static String trimSlash(String p) {
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status;
        Object out;
        Req req = null;
        try {
            req = new Req(ex, ex.getRequestBody().readAllBytes());
            Object[] r = dispatch(req);
            status = (Integer) r[0];
            out = r[1];
        } catch (ApiError e) {
            status = e.status;
            out = e.body();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = new ApiError(500, 50000, "internal error: " + e).body();
        }
        byte[] bytes;
        if (out instanceof Raw) {
            Raw raw = (Raw) out;
            raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.getResponseHeaders().set("Content-Type", raw.contentType);
            bytes = raw.bytes;
        } else {
            bytes = Json.GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        System.out.println(ex.getRequestMethod() + " " + (req == null ? "" : req.host) + ex.getRequestURI() + " -> " + status);
    }

    private Object[] dispatch(Req req) throws Exception {
        store.checkSign(req.header("sign"));
        String path = trimSlash(req.path);
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.equals(req.method)) continue;
            for (int i = 0; i < r.names.size(); i++) {
                req.pathParams.put(r.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
            }
            Object result;
            synchronized (store) {
                result = r.handler.handle(req);
            }
            if (result instanceof Reply) return new Object[]{((Reply) result).status, ((Reply) result).body};
            if (result instanceof Raw) return new Object[]{((Raw) result).status, result};
            return new Object[]{200, result};
        }
        if (pathKnown) throw new ApiError(405, 40500, "method " + req.method + " not allowed on " + req.path);
        throw ApiError.notFound("no such endpoint: " + req.method + " " + req.path);
    }

    /** Parses a=1&b=2 (decoding each name and value once); the first value of a name wins. */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
