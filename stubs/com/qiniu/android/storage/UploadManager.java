/*
 * Replacement for the Qiniu upload SDK's UploadManager (the served SDK cannot be pointed at this
 * machine): put sends the file as one multipart/form-data POST with the fields "token", "key" and
 * "file" to Qiniu's upload host, on a background thread. Progress and completion are reported on
 * the main thread. The connection is opened by cn.tellazo.coupon.base.util.ServerSetting.open,
 * which sends the request to the stand-in server when the "coupon.server" property is set.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import cn.tellazo.coupon.base.util.ServerSetting;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.UUID;

public final class UploadManager {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int CONNECT_TIMEOUT_MILLIS = 10000;
    private static final int BUFFER_SIZE = 16 * 1024;

    private final Configuration configuration;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * A null options throws NullPointerException on the upload thread, whereas the SDK falls back
     * to default options. Every file goes in one form POST, whereas the SDK uses a chunked,
     * resumable upload above its put threshold.
     */
    public void put(final File file, final String key, final String token, final UpCompletionHandler completionHandler,
                    final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(file, key, token, completionHandler, options.progressHandler);
            }
        }, "UploadManager-put").start();
    }

    private void upload(File file, String key, String token, UpCompletionHandler completionHandler, UpProgressHandler progressHandler) {
        // Only a missing file is refused before the request, whereas the SDK also refuses an empty
        // file or an empty token without sending anything.
        if (!file.isFile()) {
            complete(completionHandler, key, new ResponseInfo(ResponseInfo.INVALID_FILE, "file not found: " + file), null);
            return;
        }
        HttpURLConnection connection = null;
        try {
            String boundary = "----qiniu" + UUID.randomUUID().toString().replace("-", "");
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            writeField(head, boundary, "token", token);
            writeField(head, boundary, "key", key);
            head.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + key + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(UTF_8));
            byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(UTF_8);
            long fileLength = file.length();
            byte[] headBytes = head.toByteArray();

            connection = ServerSetting.open(configuration.uploadHost);
            connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
            connection.setReadTimeout(configuration.responseTimeout * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setFixedLengthStreamingMode(headBytes.length + fileLength + tail.length);

            long sent = 0;
            int lastPercent = -1;
            try (OutputStream out = connection.getOutputStream(); InputStream in = new FileInputStream(file)) {
                out.write(headBytes);
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    sent += read;
                    int percent = (int) (sent * 100 / fileLength);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progress(progressHandler, key, (double) sent / fileLength);
                    }
                }
                out.write(tail);
            }

            int code = connection.getResponseCode();
            InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = body == null ? "" : readAll(body);
            JSONObject response = null;
            try {
                if (!text.isEmpty()) {
                    response = new JSONObject(text);
                }
            } catch (JSONException e) {
                response = null;
            }
            String error = null;
            if (code != HttpURLConnection.HTTP_OK) {
                error = response != null && response.has("error") ? response.optString("error") : ("HTTP " + code + " " + text);
            }
            complete(completionHandler, key, new ResponseInfo(code, error), response);
        } catch (IOException | RuntimeException e) {
            complete(completionHandler, key, new ResponseInfo(ResponseInfo.NETWORK_ERROR, e.toString()), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void writeField(ByteArrayOutputStream out, String boundary, String name, String value) throws IOException {
        out.write(("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n").getBytes(UTF_8));
        out.write((value == null ? "" : value).getBytes(UTF_8));
        out.write("\r\n".getBytes(UTF_8));
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), UTF_8);
        }
    }

    /**
     * A null progress handler makes the posted call throw NullPointerException on the main thread,
     * because this stub never replaces it.
     */
    private void progress(final UpProgressHandler handler, final String key, final double percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.progress(key, percent);
            }
        });
    }

    private void complete(final UpCompletionHandler handler, final String key, final ResponseInfo info,
                          final JSONObject response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, response);
            }
        });
    }
}
