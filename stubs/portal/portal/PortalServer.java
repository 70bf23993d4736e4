/*
 * Stand-in for the app's servers, for runs and tests on this machine: the portal
 * (http://admin.portal.example/...), the statistics server, the online probe and the speed-test
 * download. A small HTTP server on loopback that the app reaches through the JVM proxy setting
 * (http.proxyHost/http.proxyPort), so no code names it. Each area's endpoints are a Routes class
 * beside this one, with its seed data in a JSON file of the same area beside it.
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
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
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class PortalServer {

    public static final String PORTAL = "admin.portal.example";

    /** One request as the server saw it: host, path, query and form parameters, raw body. */
    public static final class Request {
        public String method;
        public String host;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body;

        public String param(String name) {
            return params.get(name);
        }
    }

    /** A reply other than JSON: status, headers and bytes. */
    public static final class Raw {
        public final int status;
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] bytes;

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.bytes = bytes;
            if (contentType != null) headers.put("Content-Type", contentType);
        }
    }

    public interface Route {
        /** Returns a Raw reply, or any object that becomes the JSON body. */
        Object handle(Request request) throws Exception;
    }

    /** The areas: each has a Routes class and may have a seed file NAME.json. */
    private static final String[] AREAS = {"account", "wifi", "merchant", "card", "profile"};

    private static PortalServer instance;

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    public final Gson gson = new Gson();
    /** The seed data of every area, reloaded by reset(); routes keep their state in it. */
    public JsonObject data;
    /** SMS codes sent, by phone number. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final java.util.Random random = new java.util.Random();
    /** What the server received, in order. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    /** Starts the stand-in once per JVM and points the JVM's HTTP proxy at it. */
    public static synchronized PortalServer start() {
        if (instance == null) {
            try {
                instance = new PortalServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.port()));
        return instance;
    }

    private PortalServer() throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "portal");
            t.setDaemon(true);
            return t;
        }));
        new AccountRoutes(this);
        new WifiRoutes(this);
        new MerchantRoutes(this);
        new CardRoutes(this);
        new ProfileRoutes(this);
        server.start();
        front = new java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    java.net.Socket client = front.accept();
                    Thread t = new Thread(() -> relay(client), "portal-front");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "portal-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * The port the JVM proxy setting names. The JDK writes a proxied URL without a path as
     * "GET http://host HTTP/1.1" (the online probe http://www.baidu.com), which HttpServer answers
     * 404 itself: this front adds the "/" and passes each request on, one per connection.
     */
    private final java.net.ServerSocket front;

    private void relay(java.net.Socket client) {
        try (java.net.Socket in = client;
             java.net.Socket back = new java.net.Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream from = in.getInputStream();
            StringBuilder head = new StringBuilder();
            boolean first = true;
            for (String line; !(line = readLine(from)).isEmpty(); first = false) {
                if (first) {
                    line = line.replaceFirst("^(\\S+ [a-zA-Z]+://[^/ ]+) ", "$1/ ");
                } else if (line.toLowerCase().startsWith("connection:")) {
                    continue;
                }
                head.append(line).append("\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            OutputStream to = back.getOutputStream();
            to.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            to.flush();
            Thread up = new Thread(() -> pipe(from, to));
            up.setDaemon(true);
            up.start();
            pipe(back.getInputStream(), in.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1 && b != '\n'; ) if (b != '\r') line.write(b);
        return line.toString("ISO-8859-1");
    }

    private static void pipe(InputStream in, OutputStream out) {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    /** Registers a route for a host (with its port where it has one) and a path. */
    public void route(String host, String path, Route route) {
        routes.put(host + path, route);
    }

    /** Back to the seed data. */
    public synchronized void reset() {
        data = new JsonObject();
        for (String area : AREAS) {
            InputStream in = PortalServer.class.getResourceAsStream(area + ".json");
            if (in == null) continue;
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) data.add(e.getKey(), e.getValue());
        }
        smsCodes.clear();
        requests.clear();
    }

    /** Sends a new SMS code to the phone: kept for checkSms and printed, as an SMS would reach its phone. */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("portal: SMS to " + phone + ": " + code);
        return code;
    }

    /** The code last sent to the phone, as its owner would read it; null when none was sent. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True when the code is the one last sent to the phone. */
    public synchronized boolean checkSms(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    /** The stored user with this field value (userid, telno), or null. */
    public JsonObject user(String field, String value) {
        if (value == null || !data.has("users")) return null;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has(field) && value.equals(u.get(field).getAsString())) return u;
        }
        return null;
    }

    public static Map<String, Object> ok(Object payload) {
        Map<String, Object> m = reply(0, "ok");
        if (payload != null) m.put("data", payload);
        return m;
    }

    public static Map<String, Object> reply(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Request req = new Request();
            URI uri = ex.getRequestURI();
            req.method = ex.getRequestMethod();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            if (uri.getHost() != null && uri.getPort() > 0) host += ":" + uri.getPort();
            req.host = host;
            req.path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            req.body = readAll(ex.getRequestBody());
            parseForm(uri.getRawQuery(), req.params);
            String type = req.headers.get("content-type");
            if (type == null || !type.startsWith("multipart/")) {
                parseForm(new String(req.body, StandardCharsets.UTF_8), req.params);
            }
            requests.add(req);
            Route route = routes.get(req.host + req.path);
            Object result;
            synchronized (this) {
                result = route == null ? new Raw(404, "text/plain", "not found".getBytes()) : route.handle(req);
            }
            Raw raw = result instanceof Raw ? (Raw) result
                    : new Raw(200, "application/json; charset=utf-8",
                            (result instanceof JsonElement ? result.toString() : gson.toJson(result))
                                    .getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().putAll(toHeaders(raw.headers));
            ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(raw.bytes);
            }
        } catch (Exception e) {
            System.err.println("portal: " + e);
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static Map<String, List<String>> toHeaders(Map<String, String> h) {
        Map<String, List<String>> m = new HashMap<>();
        for (Map.Entry<String, String> e : h.entrySet()) m.put(e.getKey(), Collections.singletonList(e.getValue()));
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }
}
