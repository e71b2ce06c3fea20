/*
 * Loads pictures by URL into ImageViews. load first checks a process-wide LruCache; on a miss it
 * shows the loading placeholder and queues download on a pool of three daemon threads, which opens
 * the connection through ServerSetting.open, decodes the body and caches the result. The result is
 * posted to the main thread, where show compares its URL with the last one recorded for that view
 * in requestedUrls, and changes the picture only when they match; callbacks fire either way. The
 * cache, pool, handler and URL map are static and shared by every instance, while the placeholders
 * belong to each instance and are set through setPlaceholders before load.
 */
package cn.tellazo.coupon.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.tellazo.coupon.base.callback.ImageLoadCallback;

/**
 * 网络图片加载:在后台线程下载并解码(经ServerSetting.open),在主线程显示,带内存缓存与占位图。
 * A view shows only the picture of the last URL asked for it, so reused list rows do not show a
 * late picture of an earlier row.
 */
public class ImageLoader {

    public final static String TAG = ImageLoader.class.getSimpleName();

    /**
     * At most three downloads run at once, and further requests wait in the pool's queue; the
     * daemon flag stops these threads from keeping the JVM alive.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "ImageLoader");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The budget is one eighth of the heap limit, counted in kilobytes; for example, a maxMemory
     * of 268435456 bytes gives 268435456 / 1024 / 8 = 32768 KB.
     */
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Counts each bitmap in kilobytes so the unit matches maxSize; for example, a
                    // 100x100 ARGB_8888 bitmap is 40000 bytes and counts as 39.
                    return bitmap.getByteCount() / 1024;
                }
            };
    //每个ImageView最后一次请求的地址
    private static final Map<ImageView, String> requestedUrls = new WeakHashMap<>();

    //加载中、加载失败、地址为空时显示的图片(0为不设置)
    private int loadingImage;
    private int failureImage;
    private int emptyImage;

    /**
     * The values apply to loads started after this call, and 0 leaves the view's current picture
     * in place for that case.
     */
    public void setPlaceholders(int loadingImage, int failureImage, int emptyImage) {
        this.loadingImage = loadingImage;
        this.failureImage = failureImage;
        this.emptyImage = emptyImage;
    }

    public void load(ImageView imageView, String url) {
        load(imageView, url, null);
    }

    /**
     * Touches the view directly and reads the cache synchronously, so it is called on the main
     * thread. Callbacks are always posted rather than called, so they arrive after load returns,
     * including on the empty-URL and cache-hit paths.
     */
    public void load(final ImageView imageView, final String url, final ImageLoadCallback callback) {
        if (imageView == null) {
            return;
        }
        // The URL is recorded before any early return, so an older download still pending for this
        // view no longer counts as current. WeakHashMap is not thread-safe, so show reads it under
        // the same lock; weak keys let an entry go once its ImageView is collected.
        synchronized (requestedUrls) {
            requestedUrls.put(imageView, url);
        }
        // For a null or empty URL nothing is fetched. Because the empty URL was still recorded, a
        // late download for this view sees a different URL and leaves the empty placeholder alone.
        if (TextUtils.isEmpty(url)) {
            if (emptyImage != 0) {
                imageView.setImageResource(emptyImage);
            }
            if (callback != null) {
                mainHandler.post(() -> callback.onLoadFailed(imageView, url));
            }
            return;
        }
        // A cache hit sets the picture at once, without the loading placeholder.
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            if (callback != null) {
                mainHandler.post(() -> callback.onLoadSuccess(imageView, url, cached));
            }
            return;
        }
        if (loadingImage != 0) {
            imageView.setImageResource(loadingImage);
        }
        // A failed download yields null, which is not cached, so a later load of the same URL
        // tries again.
        executor.execute(() -> {
            final Bitmap bitmap = download(url);
            if (bitmap != null) {
                memoryCache.put(url, bitmap);
            }
            // show runs on the main thread because only that thread may change the view.
            mainHandler.post(() -> show(imageView, url, bitmap, callback));
        });
    }

    /**
     * For example, a row asks for A and is then reused for B; if A finishes first, lastUrl is B
     * and current is false. A's bitmap is not set, but the callback still reports success for A.
     */
    private void show(ImageView imageView, String url, Bitmap bitmap, ImageLoadCallback callback) {
        String lastUrl;
        synchronized (requestedUrls) {
            lastUrl = requestedUrls.get(imageView);
        }
        // TextUtils.equals treats two nulls as equal.
        boolean current = TextUtils.equals(lastUrl, url);
        if (bitmap != null) {
            if (current) {
                imageView.setImageBitmap(bitmap);
            }
            if (callback != null) {
                callback.onLoadSuccess(imageView, url, bitmap);
            }
        } else {
            if (current && failureImage != 0) {
                imageView.setImageResource(failureImage);
            }
            if (callback != null) {
                callback.onLoadFailed(imageView, url);
            }
        }
    }

    /**
     * Returns null on a non-2xx status or on any exception, and passes on the null from
     * decodeStream when the body is not a decodable image. The connect timeout is 15 s and the
     * read timeout is 30 s.
     */
    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = ServerSetting.open(url);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            // Integer division keeps only the status class: 200 to 299 give 2 and pass, while 304
            // gives 3 and fails.
            if (connection.getResponseCode() / 100 != 2) {
                Logger.e(TAG, "load failure " + connection.getResponseCode() + " : " + url);
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The inner finally closes the stream even if decoding throws. The outer finally
                // disconnects on every path, including the early return for a bad status.
                in.close();
            }
        } catch (Exception e) {
            Logger.e(TAG, "load failure : " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
