/*
 * Base of the response handlers HttpClient calls back: subclasses override the four empty hooks,
 * and handleResponse, run by HttpClient on the main thread, turns status and body into exactly one
 * onSuccess or onFailure call.
 */
package cn.tellazo.coupon.base.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 网络请求回调,所有方法都在主线程调用,顺序为 onStart → onSuccess 或 onFailure → onFinish。
 * The server answers {"code": "200", "msg": "...", "data": ...}: code "200" hands data to
 * onSuccess as text (an object or array as its JSON, a string as itself, "" when absent); any
 * other code hands code and msg to onFailure. Network errors reach onFailure with code
 * HttpClient.CODE_NETWORK_ERROR, unreadable answers with HttpClient.CODE_BAD_RESPONSE.
 */
public class HttpCallback {

    public void onStart() {
    }

    public void onSuccess(String data) {
    }

    public void onFailure(String code, String message) {
    }

    public void onFinish() {
    }

    /**
     * Reads the server's answer (httpStatus and body) and calls onSuccess or onFailure.
     */
    void handleResponse(int httpStatus, String body) {
        JsonObject envelope = null;
        try {
            JsonElement element = new JsonParser().parse(body);
            // Only a JSON object with a code member counts as the envelope; arrays, bare values
            // and parse errors all fall through as unreadable.
            if (element != null && element.isJsonObject() && element.getAsJsonObject().has("code")) {
                envelope = element.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // not JSON
        }
        if (envelope == null) {
            // Example: status 200 with the body ok gives CODE_BAD_RESPONSE, while status 502 with
            // an HTML page gives onFailure with code 502.
            if (httpStatus / 100 == 2) {
                onFailure(HttpClient.CODE_BAD_RESPONSE, "数据解析错误");
            } else {
                onFailure(String.valueOf(httpStatus), "服务器错误(" + httpStatus + ")");
            }
            return;
        }
        // The server's code decides success even when the HTTP status is an error, and a numeric
        // 200 reads as the text 200 just like the string does.
        String code = text(envelope.get("code"));
        if ("200".equals(code)) {
            onSuccess(text(envelope.get("data")));
        } else {
            onFailure(code, text(envelope.get("msg")));
        }
    }

    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return element.toString();
    }
}
