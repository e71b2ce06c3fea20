/*
 * Response handler whose failures, network errors included, show their message through ToastUtil;
 * the success hooks stay empty for subclasses to override.
 */
package cn.tellazo.coupon.base.http;

import android.app.Activity;

import cn.tellazo.coupon.base.util.ToastUtil;

/**
 * 页面发起的请求的回调:失败时把服务器的提示显示出来(ToastUtil)
 */
public class ResponseCallback extends HttpCallback {

    /**
     * activity is the screen that sends the request; the message is shown as an application toast.
     */
    public ResponseCallback(Activity activity) {
    }

    @Override
    public void onFailure(String code, String message) {
        ToastUtil.show(message);
    }
}
