/*
 * Stand-in for the app's server (the real one cannot be had), its HTTP side: a JDK HttpServer on
 * 127.0.0.1 that answers the app's endpoints by the PATH of AppConfig's URLs, whatever host the URL
 * named (the app's ServerSetting sends that host in the header "X-Original-Host"; it is recorded,
 * so a test can tell the product host www.coupon.example from the test host api-dev.example).
 * Every endpoint answers {"code": "200", "msg": "...", "data": ...}, failures another code and a
 * message (endpoints that answer a web page, another site's JSON or a picture send it as it is); parameters
 * are form fields (POST) or the query (GET), the user's token among them as "token". Besides the endpoints (ServerState) it serves a placeholder PNG (one solid colour per
 * name) for every picture URL it hands out (/pic/<name>), stands in for Qiniu: POST "/" as
 * multipart/form-data with token, key and file stores the file and answers Qiniu's {"key", "hash"},
 * the file is then served at /pic/<key>; and answers the feedback upload token
 * (AppConfig.qiniuUrl, /v1/Communal/qiniu) as plain JSON, as the app reads it.
 * Used by tests and the start command in the same JVM (start(), baseUrl(), stop() and the hooks
 * below), or by hand: main([port]) prints the address and runs until killed.
 */
package cn.tellazo.coupon.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class CouponServer {

    public static final String ORIGINAL_HOST_HEADER = "X-Original-Host";
    private static final String SEED_FILE = "stubs/cn/tellazo/coupon/server/seed.json";

    /** One request as the server received it. */
    public static class RecordedRequest {
        public final String path;
        /** The host the app's URL named (X-Original-Host), or the Host header when it was not sent. */
        public final String host;
        public final Map<String, String> params;

        RecordedRequest(String path, String host, Map<String, String> params) {
            this.path = path;
            this.host = host;
            this.params = Collections.unmodifiableMap(params);
        }
    }

    private final ServerState state;
    private final Map<String, Function<ServerState.Request, Object>> routes;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService executor;

    public CouponServer() {
        state = new ServerState(loadSeed());
        routes = state.routes();
    }

    /** Starts on 127.0.0.1 at a free port. */
    public CouponServer start() throws IOException {
        return start(0);
    }

    public CouponServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "CouponServer");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** "http://127.0.0.1:PORT" */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ---- test hooks ----

    /** The last request to a path such as "/api/login/index", or null. */
    public RecordedRequest lastRequest(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.equals(path)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    /** The SMS gateway stand-in: the code last sent to the phone, or null. */
    public String smsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /** The device token the user with this phone last reported (urlUpdateDeviceToken), or null. */
    public String deviceToken(String phone) {
        synchronized (state) {
            ServerState.User user = state.userByPhone(phone);
            return user == null ? null : user.device_token;
        }
    }

    /** Turns the start banner (app_start_banner_io of the config endpoint) on or off. */
    public void setStartBanner(boolean on) {
        synchronized (state) {
            state.startBanner = on;
        }
    }

    /** Logs the user with this phone in without a password, as the login endpoint does, and gives the token. */
    public String login(String phone) {
        synchronized (state) {
            ServerState.User user = state.userByPhone(phone);
            if (user == null) {
                throw new IllegalArgumentException("no user " + phone);
            }
            return state.newToken(user);
        }
    }

    /** Marks the user with this phone as having authorized Taobao, as the authorization page's flow does. */
    public void authorizeTaobao(String phone) {
        synchronized (state) {
            ServerState.User user = state.userByPhone(phone);
            if (user == null) {
                throw new IllegalArgumentException("no user " + phone);
            }
            user.taobaoAuthorized = true;
        }
    }

    /**
     * Records an order of the user with this phone, as Taobao's order feed would: the goods, when it
     * was made and its tk_status; a settled order (tk_status 3) credits what it earns to the
     * buyer's balance. Gives what the order earns the buyer.
     */
    public double addOrder(String phone, String goodsId, long createAt, String tkStatus) {
        synchronized (state) {
            ServerState.Order order = new ServerState.Order();
            ServerState.User user = state.userByPhone(phone);
            order.userId = user.id;
            order.goodsId = goodsId;
            order.createAt = createAt;
            order.tkStatus = tkStatus;
            state.orders.add(order);
            double income = state.income(order);
            if (ServerState.SETTLED.equals(tkStatus)) {
                user.balance = ServerState.money(Double.parseDouble(user.balance) + income);
            }
            return income;
        }
    }

    /** The profile picture URL saved by the user with this phone (null when none is saved). */
    public String headimg(String phone) {
        synchronized (state) {
            return state.userByPhone(phone).headimg;
        }
    }

    /** The uploaded files of the last feedback with this text, in order, or null when there is none. */
    public List<byte[]> feedbackPictures(String detail) {
        synchronized (state) {
            for (int i = state.feedbacks.size() - 1; i >= 0; i--) {
                ServerState.Feedback feedback = state.feedbacks.get(i);
                if (feedback.detail.equals(detail)) {
                    List<byte[]> pictures = new ArrayList<>();
                    for (String url : feedback.imgs) {
                        pictures.add(state.uploads.get(url.substring(url.lastIndexOf("/pic/") + "/pic/".length())));
                    }
                    return pictures;
                }
            }
            return null;
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String originalHost = exchange.getRequestHeaders().getFirst(ORIGINAL_HOST_HEADER);
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            String host = originalHost != null ? originalHost : hostHeader;
            String origin = originalHost != null ? "https://" + originalHost : "http://" + hostHeader;
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());

            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            Map<String, byte[]> files = new LinkedHashMap<>();
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType, params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            requests.add(new RecordedRequest(path, host, params));

            synchronized (state) {
                Function<ServerState.Request, Object> route = routes.get(path);
                ServerState.Request request = new ServerState.Request(params, origin);
                if (route != null) {
                    answerEnvelope(exchange, route, request);
                } else if ("POST".equals(method) && "/".equals(path)) {
                    answerUpload(exchange, params, files);
                } else if ("/v1/Communal/qiniu".equals(path)) {
                    answerFeedbackToken(exchange, request);
                } else if (path.startsWith("/pic/")) {
                    answerPicture(exchange, path.substring("/pic/".length()));
                } else {
                    send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "application/json", envelope("404", "接口不存在: " + path, null));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, "application/json", envelope("500", "服务器错误: " + e, null));
        } finally {
            exchange.close();
        }
    }

    private void answerEnvelope(HttpExchange exchange, Function<ServerState.Request, Object> route,
                                ServerState.Request request) throws IOException {
        byte[] answer;
        try {
            Object data = route.apply(request);
            if (data instanceof ServerState.RawAnswer) {
                ServerState.RawAnswer raw = (ServerState.RawAnswer) data;
                send(exchange, HttpURLConnection.HTTP_OK, raw.contentType, raw.body);
                return;
            }
            answer = envelope("200", "成功", data);
        } catch (ServerState.Failure failure) {
            answer = envelope(failure.code, failure.getMessage(), null);
        }
        send(exchange, HttpURLConnection.HTTP_OK, "application/json", answer);
    }

    private byte[] envelope(String code, String message, Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", message);
        if (data != null) {
            envelope.add("data", gson.toJsonTree(data));
        }
        return gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
    }

    /** Qiniu's form upload: the token must be one the server handed out; no key means the hash is the key. */
    private void answerUpload(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        byte[] file = files.get("file");
        // Accepts exactly the tokens this server handed out, whatever they contain; Qiniu instead
        // verifies the token's signature, scope and deadline.
        if (!state.uploadTokens.contains(params.get("token"))) {
            send(exchange, HttpURLConnection.HTTP_UNAUTHORIZED, "application/json", qiniuError("bad token"));
        } else if (file == null) {
            send(exchange, HttpURLConnection.HTTP_BAD_REQUEST, "application/json", qiniuError("file is empty"));
        } else {
            String hash = qiniuHash(file);
            String key = params.get("key") == null || params.get("key").isEmpty() ? hash : params.get("key");
            state.uploads.put(key, file);
            JsonObject answer = new JsonObject();
            answer.addProperty("key", key);
            answer.addProperty("hash", hash);
            send(exchange, HttpURLConnection.HTTP_OK, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The feedback upload token (AppConfig.qiniuUrl): plain JSON with the bare host the files are served from. */
    private void answerFeedbackToken(HttpExchange exchange, ServerState.Request request) throws IOException {
        if (state.currentUser(request) == null) {
            send(exchange, HttpURLConnection.HTTP_UNAUTHORIZED, "application/json", qiniuError("请先登录"));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("token", state.newUploadToken());
        answer.addProperty("bucket_domain", request.origin.substring(request.origin.indexOf("://") + 3) + "/pic");
        send(exchange, HttpURLConnection.HTTP_OK, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void answerPicture(HttpExchange exchange, String name) throws IOException {
        byte[] uploaded = state.uploads.get(name);
        if (uploaded != null) {
            boolean jpeg = uploaded.length > 1 && (uploaded[0] & 0xff) == 0xff && (uploaded[1] & 0xff) == 0xd8;
            send(exchange, HttpURLConnection.HTTP_OK, jpeg ? "image/jpeg" : "image/png", uploaded);
        } else if (name.matches("[\\w.-]+\\.(png|jpg|jpeg)")) {
            send(exchange, HttpURLConnection.HTTP_OK, "image/png", placeholderPng(name));
        } else {
            send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "no picture".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] qiniuError(String message) {
        return ("{\"error\":\"" + message + "\"}").getBytes(StandardCharsets.UTF_8);
    }

    /** Qiniu's etag of a small file: url-safe Base64 of 0x16 followed by the SHA-1 of the bytes. */
    private static String qiniuHash(byte[] file) {
        try {
            // Always one SHA-1 of the whole file with prefix 0x16, so it matches Qiniu's etag only
            // up to 4 MB; Qiniu hashes larger files in 4 MB blocks and uses prefix 0x96 with the
            // SHA-1 of the block hashes.
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(file);
            byte[] etag = new byte[sha1.length + 1];
            etag[0] = 0x16;
            System.arraycopy(sha1, 0, etag, 1, sha1.length);
            return Base64.getUrlEncoder().encodeToString(etag);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType + (contentType.startsWith("image") ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---- request parsing ----

    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** multipart/form-data: parts with a filename go to files, the others to params. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, partStart);
            int headersEnd = indexOf(body, headerEnd, partStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            int contentStart = headersEnd + headerEnd.length;
            int contentEnd = next - 2; // the CRLF before the delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = dispositionValue(headers, "name");
            if (name != null) {
                if (dispositionValue(headers, "filename") != null) {
                    files.put(name, content);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String dispositionValue(String headers, String attribute) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern
                .compile("[;\\s]" + attribute + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int length;
        while ((length = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, length);
        }
        return buffer.toByteArray();
    }

    // ---- placeholder pictures ----

    /** A PNG of one colour picked from the name; banners are wide, start banners and posters tall, the rest square. */
    static byte[] placeholderPng(String name) {
        int width = 200;
        int height = 200;
        if (name.startsWith("start_banner") || name.startsWith("poster")) {
            width = 360;
            height = 640;
        } else if (name.startsWith("banner") || name.startsWith("activity")) {
            width = 375;
            height = 150;
        }
        int rgb = hsvToRgb((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + width * 3];
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) {
                    deflater.write(row);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            writeChunk(png, "IHDR", header.toByteArray());
            writeChunk(png, "IDAT", pixels.toByteArray());
            writeChunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeChunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(png, data.length);
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    private static int hsvToRgb(float hue, float saturation, float value) {
        float h = hue * 6;
        int sector = (int) h % 6;
        float f = h - (int) h;
        float p = value * (1 - saturation);
        float q = value * (1 - f * saturation);
        float t = value * (1 - (1 - f) * saturation);
        float[][] rgb = {{value, t, p}, {q, value, p}, {p, value, t}, {p, q, value}, {t, p, value}, {value, p, q}};
        float[] c = rgb[sector];
        return (Math.round(c[0] * 255) << 16) | (Math.round(c[1] * 255) << 8) | Math.round(c[2] * 255);
    }

    // ---- seed, manual start ----

    /** seed.json beside this class (a resource), or the file in the source tree when run by hand. */
    private static JsonObject loadSeed() {
        try (InputStream resource = CouponServer.class.getResourceAsStream("seed.json")) {
            InputStream in = resource != null ? resource : new FileInputStream(new File(SEED_FILE));
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new JsonParser().parse(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found (resource or " + SEED_FILE + ")", e);
        }
    }

    /** Starts the server (on the port given as the argument, else a free one), prints its address, runs until killed. */
    public static void main(String[] args) throws Exception {
        CouponServer server = new CouponServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("CouponServer listening at " + server.baseUrl());
        new CountDownLatch(1).await();
    }
}
