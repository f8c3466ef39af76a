// Stand-in for the app's remote service (the real one can't be reached here): see README, "Stand-ins".
// Plain Java on the JDK's HTTP server. It keeps what the app sends (users, farms, images, tokens,
// shared farms, payments) in memory and answers from it; what only the real service computes
// (satellite data, weather, calendars, advisories, soil reports, irrigation advice) it answers from
// per-farm records: files DATA/<kind>/<farmId>.json, or records a test puts in (Records.java lists
// the kinds); the images and reports those records point at are files DATA/files/<path> or a test's.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {

    public static final int PORT = 8089;

    /** A request as the handlers see it: query and form/multipart fields in one map. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        /** The URL's raw query string ("" when none): what a server's request log keeps. */
        public String query = "";

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    public static final class User {
        public String key = "", phone = "", countryCode = "", firstName = "", lastName = "", email = "", password = "", referralCode = "", category = "Farmer", token = "", version = "";
    }

    /** A handler answers a String (JSON or text) or a Reply (bytes of a given type and status). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final class Reply {
        public final int status;
        public final String type;
        public final byte[] bytes;

        public Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final HttpServer http;
    private final Path dataDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixRoutes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> records = new ConcurrentHashMap<>();
    /** Every line the server logs, the OTPs it issues among them. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    private final Map<String, String> pendingOtp = new ConcurrentHashMap<>();
    /** The server's own address, ending in "/": the app's baseUrl. */
    public final String base;
    public final Farms farms;
    public final Images images;
    public final Payments payments;

    public StandInServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.base = "http://127.0.0.1:" + port + "/";
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        Accounts.register(this);
        farms = new Farms(this);
        images = new Images(this);
        payments = new Payments(this);
        Records.register(this);
    }

    public static StandInServer start(int port, Path dataDir) throws IOException {
        StandInServer server = new StandInServer(port, dataDir);
        server.http.start();
        server.log("listening on http://127.0.0.1:" + port + "/");
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(PORT, Paths.get(args.length > 0 ? args[0] : "stubs/server/data"));
    }

    /** Sets the path's handler; answers the one it replaces. */
    public Handler route(String path, Handler handler) {
        return routes.put(path, handler);
    }

    /** Routes every path that starts with the prefix (e.g. "images/"). */
    public void routePrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    public void log(String line) {
        log.add(line);
        System.out.println("[stand-in] " + line);
    }

    /** A record that only the real service computes: a test's, else DATA/kind/farmId.json, else null. */
    public String record(String kind, String farmId) throws IOException {
        Map<String, String> put = records.get(kind);
        if (put != null && put.containsKey(farmId)) {
            return put.get(farmId);
        }
        if (!farmId.matches("[\\w.-]+") || farmId.startsWith(".")) {
            return null;
        }
        Path file = dataDir.resolve(kind).resolve(farmId + ".json");
        return Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : null;
    }

    public void putRecord(String kind, String farmId, String json) {
        records.computeIfAbsent(kind, k -> new ConcurrentHashMap<>()).put(farmId, json);
    }

    /** A file that only the real service makes (an index image, a report): a test's, else DATA/files/path, else null. */
    public byte[] file(String path) throws IOException {
        if (files.containsKey(path)) {
            return files.get(path);
        }
        Path file = dataDir.resolve("files").resolve(path).normalize();
        return file.startsWith(dataDir.resolve("files").normalize()) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    public void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    public User userByKey(String key) {
        for (User user : usersByPhone.values()) {
            if (user.key.equals(key)) {
                return user;
            }
        }
        return null;
    }

    public User userByReferralCode(String code) {
        for (User user : usersByPhone.values()) {
            if (user.referralCode.equals(code)) {
                return user;
            }
        }
        return null;
    }

    public String newKey() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** A numeric referral code (the app takes only numbers) that no user holds yet. */
    public String newReferralCode() {
        while (true) {
            String code = String.valueOf(100_000 + random.nextInt(900_000));
            if (userByReferralCode(code) == null) {
                return code;
            }
        }
    }

    /** Issues a one-time password for the phone and writes it to the log. */
    public String issueOtp(String phone) {
        String otp = String.format("%06d", random.nextInt(1_000_000));
        pendingOtp.put(phone, otp);
        log("OTP for " + phone + ": " + otp);
        return otp;
    }

    /** True once for the OTP last issued to the phone. */
    public boolean acceptOtp(String phone, String otp) {
        return otp != null && pendingOtp.remove(phone, otp);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Request request = new Request(exchange.getRequestMethod(), path);
        parseForm(exchange.getRequestURI().getRawQuery(), request);
        request.query = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
        } else if (type != null && type.startsWith("application/json")) {
            // the app posts flat objects: {"otp":"123456","androidID":"..."}
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"(\\w+)\"\\s*:\\s*\"([^\"]*)\"")
                    .matcher(new String(body, StandardCharsets.UTF_8));
            while (m.find()) {
                request.params.put(m.group(1), m.group(2));
            }
        } else if (body.length > 0) {
            // a form body (Volley, Retrofit) encodes a space as '+' and a plus as %2B
            parseForm(new String(body, StandardCharsets.UTF_8).replace("+", "%20"), request);
        }
        Handler handler = routes.get(path);
        for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
            if (handler == null && path.startsWith(e.getKey())) {
                handler = e.getValue();
            }
        }
        int status = 200;
        Object answer;
        try {
            if (handler == null) {
                status = 404;
                answer = Json.obj("exception", "no such endpoint: " + path);
            } else {
                answer = handler.handle(request);
            }
        } catch (Exception e) {
            status = 500;
            answer = Json.obj("exception", String.valueOf(e));
        }
        byte[] bytes;
        String contentType;
        if (answer instanceof Reply) {
            status = ((Reply) answer).status;
            contentType = ((Reply) answer).type;
            bytes = ((Reply) answer).bytes;
        } else {
            String text = String.valueOf(answer);
            bytes = text.getBytes(StandardCharsets.UTF_8);
            contentType = (text.startsWith("{") || text.startsWith("[") ? "application/json" : "text/plain") + "; charset=utf-8";
        }
        log(request.method + " /" + path + " " + request.params.keySet() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String raw, Request request) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), StandardCharsets.UTF_8);
            request.params.put(name, value);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = between(headers, "name=\"", "\"");
            if (headers.contains("filename=")) {
                request.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                request.params.put(name, between(headers, "filename=\"", "\""));
            } else if (name != null) {
                request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start, String end) {
        int from = text.indexOf(start);
        if (from < 0) {
            return null;
        }
        from += start.length();
        return text.substring(from, text.indexOf(end, from));
    }
}
