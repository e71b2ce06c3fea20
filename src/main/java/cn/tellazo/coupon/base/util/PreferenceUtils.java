/*
 * Reads and writes strings in one private SharedPreferences file named PREFERENCE_NAME, fetched
 * from the application instance on every call. While that instance is null, reads return "" and
 * writes are dropped silently.
 */
package cn.tellazo.coupon.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.tellazo.coupon.WellCouponApplication;

/**
 * 应用的键值存储(SharedPreferences)。A missing key reads as "", and writing null removes the key.
 */
public class PreferenceUtils {

    private static final String PREFERENCE_NAME = "well_coupon";

    /**
     * Returning null here is the signal both public methods use to fall back.
     */
    private static SharedPreferences getPreferences() {
        Context context = WellCouponApplication.getInstance();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return "";
        }
        return preferences.getString(key, "");
    }

    public static void putString(String key, String value) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return;
        }
        if (value == null) {
            // apply updates the in-memory copy at once and writes to disk later, so a following
            // getString already sees the change.
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }
}
