/*
 * Sends form requests on a pool of four daemon threads and posts the outcome back to the main
 * thread. execute copies the parameters, adds the saved token and calls onStart on the caller's
 * thread; the worker then opens the connection through ServerSetting, sends or appends the encoded
 * fields and reads the body. A main-thread task hands status and body to the callback's
 * handleResponse, or deliverFailure reports a connection error, and in both cases onFinish runs
 * last even if the earlier call throws.
 */
package cn.tellazo.coupon.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.tellazo.coupon.WellCouponApplication;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.base.util.ServerSetting;

/**
 * 网络请求:在后台线程发出,结果回到主线程(见HttpCallback)。
 * request and post send the parameters as form fields (POST), get as the query (GET). The
 * logged-in user's token is sent among the parameters as "token". Where the request goes is
 * decided by ServerSetting.
 */
public class HttpClient {

    public final static String TAG = HttpClient.class.getSimpleName();

    //网络不通、超时
    public static final String CODE_NETWORK_ERROR = "-1";
    //返回的内容无法解析
    public static final String CODE_BAD_RESPONSE = "-2";

    /**
     * Daemon threads do not keep the process alive; at most four requests run at once and the rest
     * wait in the pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "HttpClient");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Posting here runs callback code on the UI thread whichever worker finished.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void request(Context context, String url, HttpCallback callback) {
        request(context, url, callback, null);
    }

    public static void request(Context context, String url, HttpCallback callback, HashMap<String, String> params) {
        execute("POST", url, callback, params);
    }

    public static void post(Context context, String url, HttpCallback callback, HashMap<String, String> params) {
        execute("POST", url, callback, params);
    }

    public static void get(Context context, String url, HttpCallback callback, HashMap<String, String> params) {
        execute("GET", url, callback, params);
    }

    private static void execute(final String method, final String url, final HttpCallback callback, HashMap<String, String> params) {
        // The copy leaves the caller's map untouched; the token is appended after the caller's
        // fields, and a token the caller already put in is kept as it is.
        final Map<String, String> fields = new LinkedHashMap<>();
        if (params != null) {
            fields.putAll(params);
        }
        String token = WellCouponApplication.getToken();
        if (!TextUtils.isEmpty(token) && !fields.containsKey("token")) {
            fields.put("token", token);
        }
        // onStart runs synchronously on the calling thread before the work is queued; with a null
        // callback the request is still sent but no hook is called.
        if (callback != null) {
            callback.onStart();
        }
        executor.execute(() -> {
            int status;
            String body;
            try {
                // For GET the fields go into the URL and no body is written; for POST the URL is
                // opened unchanged.
                HttpURLConnection connection = "GET".equals(method)
                        ? ServerSetting.open(appendQuery(url, encode(fields)))
                        : ServerSetting.open(url);
                try {
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    connection.setRequestMethod(method);
                    if ("POST".equals(method)) {
                        byte[] form = encode(fields).getBytes("UTF-8");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        // Fixed-length mode sends the exact byte count as Content-Length instead
                        // of buffering or chunking the body.
                        connection.setFixedLengthStreamingMode(form.length);
                        OutputStream out = connection.getOutputStream();
                        try {
                            out.write(form);
                        } finally {
                            out.close();
                        }
                    }
                    status = connection.getResponseCode();
                    // getInputStream throws for error statuses, so those bodies are read from the
                    // error stream, which may be null; null becomes an empty body.
                    InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    body = in == null ? "" : readText(in);
                } finally {
                    // The connection is released whether reading succeeded or not.
                    connection.disconnect();
                }
            } catch (IOException | RuntimeException e) {
                // Runtime errors from opening or configuring the connection are reported like
                // network failures, with CODE_NETWORK_ERROR.
                Logger.e(TAG, method + " " + url + " failure : " + e);
                deliverFailure(callback, CODE_NETWORK_ERROR, "网络连接失败，请检查网络");
                return;
            }
            Logger.e(TAG, method + " " + url + " " + fields + " -> " + status + " " + body);
            mainHandler.post(() -> {
                if (callback == null) {
                    return;
                }
                // onFinish follows handleResponse even when a hook throws, and the exception still
                // propagates afterwards on the main thread.
                try {
                    callback.handleResponse(status, body);
                } finally {
                    callback.onFinish();
                }
            });
        });
    }

    private static void deliverFailure(final HttpCallback callback, final String code, final String message) {
        mainHandler.post(() -> {
            if (callback == null) {
                return;
            }
            try {
                callback.onFailure(code, message);
            } finally {
                callback.onFinish();
            }
        });
    }

    private static String encode(Map<String, String> fields) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Null keys are skipped and null values sent as empty; URLEncoder writes spaces as
            // plus, e.g. {q=a b, n=null} gives q=a+b&n=.
            if (field.getKey() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    private static String appendQuery(String url, String query) {
        if (query.isEmpty()) {
            return url;
        }
        // Example with query x=1: a gives a?x=1, a?p=2 gives a?p=2&x=1, and a? or a?p=2& get x=1
        // appended directly; an empty query leaves the URL unchanged.
        return url + (url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?") + query;
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int length;
            while ((length = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, length);
            }
            // Decoding once all bytes are collected keeps multi-byte UTF-8 characters intact
            // across 4096-byte read boundaries.
            return buffer.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
