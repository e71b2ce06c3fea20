/*
 * Replacement for MagicWindow's mLink router (SDK not served by any registry), the object
 * MLinkAPIFactory.createAPI returns. Callbacks are kept process-wide, so a callback registered
 * through one createAPI result is found through any other.
 *
 * Link rule: the key of a link is its last path segment (".../youquan?json=..." has the key
 * "youquan"). router(uri) calls the callback registered for that key, or the default callback when
 * none is registered for it (or the link has no path), with the link's query parameters as a
 * Map<String, String> (first value of each name), the link, and the context given to createAPI.
 * There is no app-store deferred link on this machine: checkYYB() does nothing and
 * checkYYB(context, callback) answers onFailed(context).
 */
package cn.magicwindow;

import android.content.Context;
import android.net.Uri;

import cn.magicwindow.mlink.MLinkCallback;
import cn.magicwindow.mlink.YYBCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MLink {

    private static final Map<String, MLinkCallback> callbacks = new HashMap<>();
    private static MLinkCallback defaultCallback;

    private final Context context;

    MLink(Context context) {
        this.context = context;
    }

    public void registerDefault(MLinkCallback callback) {
        defaultCallback = callback;
    }

    public void register(String key, MLinkCallback callback) {
        callbacks.put(key, callback);
    }

    public void router(Uri link) {
        MLinkCallback callback = callbacks.get(link.getLastPathSegment());
        if (callback == null) {
            callback = defaultCallback;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : link.getQueryParameterNames()) {
            params.put(name, link.getQueryParameter(name));
        }
        callback.execute(params, link, context);
    }

    public void checkYYB() {
        // No app-store deferred link exists here, so there is nothing to route.
    }

    public void checkYYB(Context context, YYBCallback callback) {
        callback.onFailed(context);
    }
}
