// Stand-in for the app's backend, which can't be had here (see README, "Stand-ins").
package com.galretix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend: a small HTTP server over the JDK's com.sun.net.httpserver.
 * It keeps its state in memory (StubState, loaded from stub-seed.json at each start), knows the
 * caller by the apikey header and answers every request of the app's Retrofit services
 * (StubApi) from that state. Runs in a test's JVM (start/stop) or alone (main).
 */
public class StubServer {

    public static final int DEFAULT_PORT = 8089;

    /** An answer with a status other than 200, or with extra headers. */
    static class Reply {
        final int status;
        final Object body;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    /** Ends a request with an HTTP error status. */
    static class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One part of a multipart/form-data body. */
    static class Part {
        String name, filename, contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private record Route(String method, Pattern path, Handler handler) { }

    /** One request: path groups, query, form or JSON body, multipart parts and the caller. */
    class Req {
        final String method;
        final Matcher path;
        final Map<String, String> query;
        final Map<String, String> form = new HashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        final JsonObject json;
        final StubState.User caller;
        /** Whether the request carried an apikey at all (known or not). */
        final boolean keyed;

        Req(HttpExchange ex, Matcher path) throws IOException {
            this.method = ex.getRequestMethod();
            this.path = path;
            this.query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            JsonObject parsed = new JsonObject();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) parsed = e.getAsJsonObject();
            }
            this.json = parsed;
            this.caller = state.userByApikey(ex.getRequestHeaders().getFirst("apikey"));
            this.keyed = ex.getRequestHeaders().containsKey("apikey");
        }

        String pathGroup(int group) {
            return path.group(group);
        }

        String param(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        int intParam(String name, int def) {
            String v = param(name);
            return v == null ? def : Integer.parseInt(v);
        }

        String jsonString(String name) {
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        /** The caller; a request without a known apikey ends with 401. */
        StubState.User user() {
            if (caller == null) throw new HttpError(401, "unknown apikey");
            return caller;
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2;
                int next = indexOf(body, delim, start);
                int headerEnd = indexOf(body, blank, start);
                if (next < 0 || headerEnd < 0 || headerEnd > next) break;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                Part part = new Part();
                part.name = find(headers, "\\bname=\"([^\"]*)\"");
                part.filename = find(headers, "\\bfilename=\"([^\"]*)\"");
                part.contentType = find(headers, "(?im)^Content-Type:\\s*(\\S+)");
                part.data = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                parts.put(part.name, part);
                pos = next;
            }
        }
    }

    private static final Gson GSON = new Gson();
    private static final Map<String, byte[]> IMAGES = new HashMap<>();

    private final HttpServer server;
    final StubState state;
    final String base;
    private final List<Route> routes = new ArrayList<>();
    /** Email to the last login token issued for it. */
    private final Map<String, String> lastLoginTokens = new HashMap<>();

    private StubServer(int port) throws IOException {
        state = StubState.load("/stub-seed.json");
        base = "http://localhost:" + port;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        on("GET", "/images/(event[123])\\.png", r -> image(r.pathGroup(1)));
        on("GET", "/(terms|privacy)\\.html", r -> {
            Reply page = new Reply(200, new String(StubServer.class.getResourceAsStream("/" + r.pathGroup(1) + ".html")
                    .readAllBytes(), StandardCharsets.UTF_8));
            page.headers.put("Content-Type", "text/html; charset=utf-8");
            return page;
        });
        on("GET", "/uploads/(\\d+)", r -> {
            StubState.Upload u = state.uploads.get(Integer.parseInt(r.pathGroup(1)));
            if (u == null) throw new HttpError(404, "no such upload");
            return new Reply(200, u);
        });
        new StubApi(this);
    }

    /** Starts a server on the port with a fresh state from the seed file. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.server.start();
        log("listening on " + s.base);
        return s;
    }

    public void stop() {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    // ---- accessors for tests -------------------------------------------------------------

    /** The whole state, as the server sees it now. */
    public StubState state() {
        return state;
    }

    /** The user with that name or email (ignoring case), or null. */
    public StubState.User user(String nameOrEmail) {
        synchronized (state) {
            return state.userByName(nameOrEmail);
        }
    }

    /** The last login token issued for the email by an email login request, or null. */
    public String lastLoginToken(String email) {
        synchronized (state) {
            return lastLoginTokens.get(email.toLowerCase());
        }
    }

    /** The login link written to the log for the email's last login request, or null. */
    public String lastLoginLink(String email) {
        String token = lastLoginToken(email);
        return token == null ? null : loginLink(token);
    }

    /**
     * Records a call made with a Twilio token this server issued, to a callee given by call
     * identity (hex(name)_uuid) or uuid, as the calling service reports it; null for a token
     * this server did not issue.
     */
    public StubState.CallLog recordCall(String twilioToken, String to, String status) {
        synchronized (state) {
            String from = state.twilioTokens.get(twilioToken);
            String callee = state.users.containsKey(to) ? to : to.substring(to.indexOf('_') + 1).replace('_', '-');
            return from == null || !state.users.containsKey(callee) ? null : state.addCallLog(from, callee, status);
        }
    }

    // ---- routing and helpers ------------------------------------------------------------

    void on(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    String loginLink(String token) {
        return base + "/login?logintoken=" + token;
    }

    void issuedLoginToken(String email, String token) {
        lastLoginTokens.put(email.toLowerCase(), token);
        log("login link for " + email + ": " + loginLink(token));
    }

    /** A stored relative URL ("/images/...") as the absolute URL the app loads. */
    String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        Object result = null;
        try {
            int status = 404;
            for (Route route : routes) {
                Matcher m = route.path().matcher(path);
                if (!m.matches()) continue;
                status = 405;
                if (!route.method().equals(method)) continue;
                synchronized (state) {
                    result = route.handler().handle(new Req(ex, m));
                }
                break;
            }
            if (result == null) throw new HttpError(status, "no " + method + " " + path);
        } catch (HttpError e) {
            result = e;
        } catch (Exception e) {
            e.printStackTrace();
            result = new HttpError(500, String.valueOf(e));
        }
        if (result instanceof HttpError e) {
            result = new Reply(e.status, StubApi.obj("success", false, "message", e.getMessage()));
        }
        Reply reply = result instanceof Reply r ? r : new Reply(200, result);
        log(method + " " + ex.getRequestURI() + " -> " + reply.status);
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        if (reply.body instanceof StubState.Upload u) {
            bytes = u.data;
            type = u.contentType;
        } else if (reply.body instanceof byte[] png) {
            bytes = png;
            type = "image/png";
        } else if (reply.body instanceof String text) {
            bytes = text.getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } else {
            bytes = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A success reply ({"success": true}) to build on. */
    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    /**
     * The page (1-based; 0 is the first page too) of the items, as an array or under the key of
     * an object, with the number of all items in the X-Total-Count header.
     */
    static Reply page(List<? extends JsonElement> items, int page, int limit, String key) {
        int from = Math.min(Math.max(page - 1, 0) * limit, items.size());
        JsonArray array = new JsonArray();
        items.subList(from, Math.min(from + limit, items.size())).forEach(array::add);
        JsonElement body = array;
        if (key != null) {
            JsonObject o = ok();
            o.add(key, array);
            body = o;
        }
        Reply reply = new Reply(200, body);
        reply.headers.put("X-Total-Count", String.valueOf(items.size()));
        return reply;
    }

    private static byte[] image(String name) throws IOException {
        synchronized (IMAGES) {
            if (!IMAGES.containsKey(name)) {
                Color[] colours = {new Color(0xE53935), new Color(0x1E88E5), new Color(0x43A047)};
                BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(colours[name.charAt(5) - '1']);
                g.fillRect(0, 0, 160, 90);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                IMAGES.put(name, out.toByteArray());
            }
            return IMAGES.get(name);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] sought, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - sought.length; i++) {
            for (int j = 0; j < sought.length; j++) {
                if (data[i + j] != sought[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
