/*
 * Stand-in for the UMeng share and sign-in SDK (not served by any registry; no WeChat or QQ app
 * exists here). Every platform counts as installed. getPlatformInfo answers, on the main thread,
 * onStart then onComplete(platform, ACTION_GET_PROFILE, profile) with a profile derived from the
 * platform name, e.g. for WEIXIN: uid "weixin-uid-1", openid "weixin-openid-1", unionid
 * "weixin-unionid-1", name "weixin-user-1", gender "男", iconurl "" (no picture).
 * onActivityResult has nothing to finish, since no sign-in screen is opened.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /**
     * The activity is ignored and the listener never receives onError or onCancel, whereas UMeng's
     * call goes through the platform's own sign-in.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> profile = profileOf(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, profile);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No platform screen was opened, so there is no result to hand on.
    }

    private static Map<String, String> profileOf(SHARE_MEDIA platform) {
        String name = platform.name().toLowerCase(Locale.ROOT);
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", name + "-uid-1");
        profile.put("openid", name + "-openid-1");
        profile.put("unionid", name + "-unionid-1");
        profile.put("name", name + "-user-1");
        profile.put("gender", "男");
        profile.put("iconurl", "");
        return profile;
    }
}
