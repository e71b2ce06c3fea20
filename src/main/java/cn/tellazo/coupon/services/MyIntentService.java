/*
 * Sends this installation's device token to the update-device-token URL in the background. start()
 * queues an intent, and onHandleIntent runs on the IntentService worker thread. It builds the form
 * from getDeviceToken() and hands the HttpClient call to the main looper, where the callbacks only
 * log the outcome. The token lives in the preferences under deviceToken, so every run after the
 * first sends the same value.
 */
package cn.tellazo.coupon.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

import cn.tellazo.coupon.base.http.HttpCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.base.util.PreferenceUtils;
import cn.tellazo.coupon.config.AppConfig;

/**
 * Started after a login or a registration: sends this device's token to the server, so messages
 * reach the user here. The token is an id made once per installation and kept in the preferences.
 */
public class MyIntentService extends IntentService {

    private static final String TAG = "MyIntentService";
    private static final String KEY_DEVICE_TOKEN = "deviceToken";

    public MyIntentService() {
        super("MyIntentService");
    }

    public static void start(Context context) {
        context.startService(new Intent(context, MyIntentService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_token", getDeviceToken());
        // HttpClient is asynchronous and is driven from the main thread, as the screens use it.
        Context appContext = getApplicationContext();
        // The post returns at once, so the service can finish and stop before the answer arrives;
        // the application context is captured because it outlives the service.
        new Handler(Looper.getMainLooper()).post(() ->
                HttpClient.post(appContext, AppConfig.urlUpdateDeviceToken, new HttpCallback() {
                    @Override
                    public void onSuccess(String json) {
                        Logger.e(TAG, "device token sent");
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Logger.e(TAG, "device token not sent: " + code + " " + message);
                    }
                }, params));
    }

    /**
     * The stored device token; the first call makes and stores a new one.
     */
    private static String getDeviceToken() {
        String token = PreferenceUtils.getString(KEY_DEVICE_TOKEN);
        // Null on the first run or an empty value both lead to a new random UUID, which is stored
        // before it is returned so later calls reuse it.
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString();
            PreferenceUtils.putString(KEY_DEVICE_TOKEN, token);
        }
        return token;
    }
}
