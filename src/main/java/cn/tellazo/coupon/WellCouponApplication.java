/*
 * Keeps process-wide state in statics that are set up in onCreate: the application instance, a
 * list of activities to be finished together, the cached login user and the server config.
 * getUserInfo returns the cached user or, failing that, parses what saveUserInfo wrote, and
 * getToken and getPhone both go through it. openUrl and loadUrl choose between an outside app, the
 * in-app WebViewActivity and a WebView the caller supplies.
 */
package cn.tellazo.coupon;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.tellazo.coupon.activitys.WebViewActivity;
import cn.tellazo.coupon.base.util.ClipboardUtils;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.base.util.PreferenceUtils;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.AppConfigBean;
import cn.tellazo.coupon.model.UserInfoBean;

/**
 * 应用入口:保存登录用户、记录需要一起关闭的页面(登录注册流程)、打开链接。
 * The logged-in user is kept in PreferenceUtils as JSON under "userInfo".
 */
public class WellCouponApplication extends Application {

    public final static String TAG = WellCouponApplication.class.getSimpleName();

    private static final String USER_INFO_KEY = "userInfo";

    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static WellCouponApplication instance;

    //需要一起关闭的页面
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Cache for getUserInfo. Null means either not loaded yet or logged out, and a null here makes
     * the next get read preferences again.
     */
    private static UserInfoBean userInfo;

    //服务器下发的app配置(启动页、主页加载)
    public static AppConfigBean appConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Emptied at each process start so that the first getUserInfo rebuilds it from
        // preferences.
        userInfo = null;
        //图片保存目录
        new File(AppConfig.imageDir).mkdirs();
        Logger.e(TAG, "server = " + AppConfig.baseUrl);
    }

    public static WellCouponApplication getInstance() {
        return instance;
    }

    public static void addActivity(Activity activity) {
        // Null and duplicate registrations are ignored, so each activity appears in the list at
        // most once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAllActivities() {
        // Iterates over a copy so that an activity calling removeActivity while it finishes cannot
        // change the list during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public static void saveUserInfo(UserInfoBean user) {
        userInfo = user;
        // clearUserInfo calls this with null, which empties the cache and saves null in place of
        // JSON.
        PreferenceUtils.putString(USER_INFO_KEY, user == null ? null : new Gson().toJson(user));
    }

    /**
     * 当前登录的用户,未登录时为null
     */
    public static UserInfoBean getUserInfo() {
        // Preferences are read only while the cache is empty. A saved value that Gson cannot parse
        // is logged and leaves the result null, so the same value is read again on the next call.
        if (userInfo == null) {
            String json = PreferenceUtils.getString(USER_INFO_KEY);
            if (!TextUtils.isEmpty(json)) {
                try {
                    userInfo = new Gson().fromJson(json, UserInfoBean.class);
                } catch (RuntimeException e) {
                    Logger.e(TAG, "saved user unreadable : " + e);
                }
            }
        }
        return userInfo;
    }

    public static String getToken() {
        UserInfoBean user = getUserInfo();
        return user == null ? null : user.token;
    }

    public static String getPhone() {
        UserInfoBean user = getUserInfo();
        return user == null ? null : user.phone;
    }

    public static void clearUserInfo() {
        saveUserInfo(null);
    }

    /**
     * 打开链接:openInWebView为true时在应用内的WebViewActivity打开;否则交给系统(装了淘宝时交给淘宝),
     * 没有应用能打开时仍在应用内打开。
     */
    public static void openUrl(Activity activity, String url, boolean openInWebView) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (!openInWebView) {
            // Outside path: a VIEW intent, pinned to one package when ClipboardUtils reports that
            // package installed. If no activity can take it, the exception is logged and control
            // falls through to the in-app page.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (ClipboardUtils.isAppInstalled(activity, "com.taobao.taobao")) {
                intent.setPackage("com.taobao.taobao");
            }
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                Logger.e(TAG, "no app opens " + url);
            }
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        // WebViewActivity gets an empty title and the url as extras.
        intent.putExtra("title", "");
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 在给定的WebView里加载链接(openInWebView为false时改用openUrl打开)
     */
    public static void loadUrl(Activity activity, String url, boolean openInWebView, WebView webView,
                               WebViewClient webViewClient, WebChromeClient webChromeClient) {
        // With openInWebView false, the WebView and both clients are ignored and the url goes out
        // through openUrl's outside path.
        if (!openInWebView) {
            openUrl(activity, url, false);
            return;
        }
        // The clients are set before loading so that the first page's callbacks reach them. An
        // empty url only installs the clients.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
