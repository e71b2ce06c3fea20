package cn.tellazo.coupon.base.activity;

import android.os.Bundle;

/**
 * What a screen offers to the fragments and rows it hosts: open another screen and show a short
 * message. Implemented by BaseAppCompatActivity, so every host activity can be cast to it.
 */
public interface ActivityJumper {

    /**
     * Opens target with the given extras (may be null). When needLogin is true and no user is
     * logged in, the login page opens instead.
     */
    void jumpActivity(Class<?> target, Bundle extras, boolean needLogin);

    /**
     * Opens target without extras; needLogin as in {@link #jumpActivity(Class, Bundle, boolean)}.
     */
    void jumpActivity(Class<?> target, boolean needLogin);

    /**
     * Shows a short toast.
     */
    void show(String message);
}
