/*
 * Error logging that never hands null to Log.e: a null tag becomes empty and a null message
 * becomes "null".
 */
package cn.tellazo.coupon.base.util;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag == null ? "" : tag, String.valueOf(msg));
    }
}
