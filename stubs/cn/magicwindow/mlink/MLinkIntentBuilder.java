/*
 * Replacement for MagicWindow mLink's MLinkIntentBuilder (SDK not served by any registry):
 * buildIntent opens the given activity from the given context (the router's activity) with the
 * link's parameters as String extras, and returns the Intent it started.
 */
package cn.magicwindow.mlink;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public final class MLinkIntentBuilder {

    private MLinkIntentBuilder() {
    }

    public static Intent buildIntent(Map<String, String> paramsMap, Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        context.startActivity(intent);
        return intent;
    }
}
