/*
 * Stand-in for Alibaba Baichuan's Taobao login (not served by any registry; no Taobao sign-in
 * exists here): showLogin marks the process as signed in and answers onSuccess(0,
 * "taobao-openid-1", "taobao-user-1") on the main thread; isLogin tells whether that happened.
 */
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

public class AlibcLogin {

    private static AlibcLogin instance;

    private volatile boolean loggedIn;

    private AlibcLogin() {
    }

    public static synchronized AlibcLogin getInstance() {
        if (instance == null) {
            instance = new AlibcLogin();
        }
        return instance;
    }

    public boolean isLogin() {
        return loggedIn;
    }

    /**
     * Signs in with no login page and never calls onFailure, unlike Baichuan's showLogin, which
     * opens Taobao authorization and can fail.
     */
    public void showLogin(final AlibcLoginCallback callback) {
        loggedIn = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(0, "taobao-openid-1", "taobao-user-1");
            }
        });
    }
}
