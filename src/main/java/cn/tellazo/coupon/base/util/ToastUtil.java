/*
 * Shows a short toast using the application context from any thread. On the main thread it shows
 * at once; elsewhere it posts itself to the main looper, where the same checks run again.
 */
package cn.tellazo.coupon.base.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.tellazo.coupon.WellCouponApplication;

/**
 * 全局Toast,可在任意线程调用;空消息不显示。
 */
public class ToastUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(final String message) {
        if (TextUtils.isEmpty(message) || WellCouponApplication.getInstance() == null) {
            return;
        }
        // Comparing loopers is how the caller's thread is detected; the toast is always created on
        // the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(WellCouponApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(() -> show(message));
        }
    }
}
