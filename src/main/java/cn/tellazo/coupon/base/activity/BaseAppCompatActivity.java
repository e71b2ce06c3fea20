/*
 * jumpActivity asks sendGuestToLogin first, then builds the intent and starts it; the two-argument
 * form passes null extras. isLogin reads the stored user and, for a guest, starts MainActivity as
 * a side effect, so any call made only to test login also navigates. The status bar helpers act on
 * the activity passed in, not on this, and do nothing below their API levels.
 */
package cn.tellazo.coupon.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.tellazo.coupon.MainActivity;
import cn.tellazo.coupon.WellCouponApplication;
import cn.tellazo.coupon.base.util.ToastUtil;

/**
 * Base of every screen: opens other screens (sending a guest to the login page when the target
 * needs a logged-in user), shows toasts and colours the status bar. Fragments and rows reach it
 * through {@link ActivityJumper}.
 */
public class BaseAppCompatActivity extends AppCompatActivity implements ActivityJumper {

    @Override
    public void jumpActivity(Class<?> target, Bundle extras, boolean needLogin) {
        // When this returns true the redirect has already started, so the target is skipped.
        if (sendGuestToLogin(needLogin)) {
            return;
        }
        startActivity(buildIntent(target, extras));
    }

    @Override
    public void jumpActivity(Class<?> target, boolean needLogin) {
        jumpActivity(target, null, needLogin);
    }

    @Override
    public void show(String message) {
        ToastUtil.show(message);
    }

    /**
     * True when a user is stored in the application; a guest is sent to the login page.
     */
    public boolean isLogin() {
        // Any stored UserInfoBean counts as logged in; its contents are not checked.
        boolean login = WellCouponApplication.getUserInfo() != null;
        if (!login) {
            startActivity(new Intent(this, MainActivity.class));
        }
        return login;
    }

    /**
     * Opens the login page instead when the target needs a logged-in user and there is none.
     * Returns true when it did so, and the caller must not open the target.
     */
    protected boolean sendGuestToLogin(boolean needLogin) {
        // The check short-circuits. With needLogin false, isLogin is never called, so no check and
        // no redirect happen.
        return needLogin && !isLogin();
    }

    protected Intent buildIntent(Class<?> target, Bundle extras) {
        Intent intent = new Intent(this, target);
        // Null extras are skipped, leaving the intent without a bundle.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * Paints the status bar with the colour resource colorRes (Android 5.0 and later).
     */
    protected void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // A translucent status bar ignores the colour. The flag is therefore cleared, and the
            // window is told to draw system bar backgrounds, before the colour is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // colorRes is a resource id, resolved to a colour value here.
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    /**
     * With darkIcons true the status bar draws dark icons and text, for light bar colours
     * (Android 6.0 and later); false restores the light icons.
     */
    protected void setAndroidNativeLightStatusBar(Activity activity, boolean darkIcons) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Reads the flags, changes one bit and writes them back, so the other system UI flags
            // are kept.
            int flags = decorView.getSystemUiVisibility();
            if (darkIcons) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
