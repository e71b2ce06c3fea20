/*
 * Replacement for xUtils 2's HttpUtils (library not served by any registry): download(...) fetches
 * a URL into a file on a background thread over HttpURLConnection and reports to the
 * RequestCallBack on the main thread. The connection is opened by
 * cn.tellazo.coupon.base.util.ServerSetting.open, which sends the request to the stand-in server
 * when the "coupon.server" property is set.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import cn.tellazo.coupon.base.util.ServerSetting;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class HttpUtils {

    private static final int BUFFER_SIZE = 8192;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into target. With autoResume, an existing target is continued from its length
     * (a Range request) when the server answers 206, and rewritten when it answers 200.
     * autoRename (naming the file from the response) is not supported: the file is always target.
     */
    public void download(final String url, final String target, final boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callback) {
        // Returns nothing to cancel the transfer with, unlike xUtils 2, whose download returns an
        // HttpHandler that can stop it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                runDownload(url, target, autoResume, callback);
            }
        }, "HttpUtils-download").start();
    }

    private void runDownload(String url, String target, boolean autoResume, final RequestCallBack<File> callback) {
        final File file = new File(target);
        HttpURLConnection connection = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long existing = autoResume && file.isFile() ? file.length() : 0;
            connection = ServerSetting.open(url);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416 && existing > 0) {
                // The file already holds the whole resource.
                succeed(callback, file);
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(callback, new HttpException("HTTP " + code + " " + connection.getResponseMessage(), null));
                return;
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, code == HttpURLConnection.HTTP_PARTIAL)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                // Progress is never reported here: RequestCallBack.onLoading is not called during
                // the copy, unlike xUtils 2, which calls it as bytes arrive.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            succeed(callback, file);
        } catch (IOException | RuntimeException e) {
            fail(callback, new HttpException(e.toString(), e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void succeed(final RequestCallBack<File> callback, final File file) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ResponseInfo<File>(file));
            }
        });
    }

    private void fail(final RequestCallBack<File> callback, final HttpException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, error.getMessage());
            }
        });
    }
}
