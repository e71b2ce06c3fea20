/*
 * Static helpers with no shared state: the external-storage folder for app files, package lookups,
 * clipboard reading and writing, and the wait until the next half-hour mark.
 */
package cn.tellazo.coupon.base.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 剪贴板、应用信息与存储目录的工具方法
 */
public class ClipboardUtils {

    //app保存文件的根目录(外部存储下的pk目录)
    public static String getRootDir() {
        return new File(Environment.getExternalStorageDirectory(), "pk").getAbsolutePath();
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing package and a null versionName both give an empty string rather than null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives false instead of throwing.
            return false;
        }
    }

    /**
     * 剪贴板中的文字,没有时返回null
     */
    public static String getClipboardText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null || !manager.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // Only the first clip item is read; coerceToText also turns a Uri or Intent item into
        // text.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }

    /**
     * 设置剪贴板内容,传""即清空
     */
    public static void copyText(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // A null text is stored as empty, which replaces the previous clip.
            manager.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /**
     * 距下一次更新(每半小时整点)的秒数
     */
    public static int getSecondsUntilUpdate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Example: at 10:47:20 the minute 47 mod 30 is 17, so 1040 seconds have passed and 760
        // remain; exactly on :00 or :30 it returns 1800, never 0.
        int passed = calendar.get(Calendar.MINUTE) % 30 * 60 + calendar.get(Calendar.SECOND);
        return 30 * 60 - passed;
    }
}
