/*
 * Formats a millisecond timestamp with a pattern in the default locale, building a new formatter
 * on each call so no instance is shared between threads.
 */
package cn.tellazo.coupon.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
