package cn.tellazo.coupon;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import cn.tellazo.coupon.base.http.HttpCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.UserInfoBean;
import cn.tellazo.coupon.server.CouponServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric the way a user does, against the stand-in server in stubs/: shared
 * by the tests and by the start command (AppStart).
 */
public final class AppDriver {

    public static CouponServer server;

    private AppDriver() {
    }

    /** Starts the stand-in server once per JVM and points the app's network code at it. */
    public static CouponServer startServer() throws java.io.IOException {
        if (server == null) {
            server = new CouponServer();
            server.start();
        }
        System.setProperty("coupon.server", server.baseUrl());
        // ButterKnife's debounce flag is static and is re-set by a post that a finished test drops
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        return server;
    }

    /**
     * Registers a new user with this phone (password 123456) through the server's SMS and register
     * endpoints, the code read from the SMS gateway stand-in, and logs the app in as that user.
     */
    public static UserInfoBean register(String phone) {
        send(AppConfig.urlSendSms, "phone", phone, "type", "yq_register");
        UserInfoBean user = new Gson().fromJson(send(AppConfig.urlRegister, "phone", phone, "pwd", "123456",
                "sms_code", server.smsCode(phone)), UserInfoBean.class);
        WellCouponApplication.saveUserInfo(user);
        return user;
    }

    /** Posts the form to the server with the app's HttpClient and gives the answer's data. */
    private static String send(String url, String... keysAndValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        String[] answer = new String[2];
        HttpClient.post(WellCouponApplication.getInstance(), url, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                answer[0] = data;
            }

            @Override
            public void onFailure(String code, String message) {
                answer[1] = code + " " + message;
            }

            @Override
            public void onFinish() {
                answer[1] = answer[1] == null ? "" : answer[1];
            }
        }, params);
        waitFor(() -> answer[1] != null);
        if (!answer[1].isEmpty()) {
            throw new AssertionError(url + ": " + answer[1]);
        }
        return answer[0];
    }

    /** Starts the activity that the manifest names MAIN/LAUNCHER. */
    public static Activity launch() {
        Application app = WellCouponApplication.getInstance();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        return start(intent);
    }

    /** Builds and resumes the activity the intent names, the permissions the app asks for granted. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        shadowOf(WellCouponApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that the given one started last, or returns null when it started none. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    /** Idles the main looper (running posted network results) until the condition holds; 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the app's clock run on by the given time, running what comes due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks a view as a user taps it, then lets the main looper run. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under the view, in layout order, one a line. */
    public static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
