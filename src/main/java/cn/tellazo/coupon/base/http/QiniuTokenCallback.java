/*
 * Handler for endpoints whose body is not the app's envelope: replacing handleResponse means
 * onSuccess is never called, and HttpClient still calls onFinish after onResponse or onFailure.
 */
package cn.tellazo.coupon.base.http;

/**
 * 回调拿到的是接口返回的原文(七牛token接口、淘宝mtop接口不用本应用的code/msg/data格式):
 * a 2xx answer hands its whole body to onResponse; any other status reaches onFailure.
 */
public class QiniuTokenCallback extends HttpCallback {

    public void onResponse(String body) {
    }

    @Override
    void handleResponse(int httpStatus, String body) {
        if (httpStatus / 100 == 2) {
            onResponse(body);
        } else {
            onFailure(String.valueOf(httpStatus), "服务器错误(" + httpStatus + ")");
        }
    }
}
