/*
 * Replacement for MagicWindow mLink's MLinkIntentBuilder (SDK not served by any registry):
 * buildIntent opens the given activity with the link's parameters as String extras and returns the
 * Intent it started (FLAG_ACTIVITY_NEW_TASK is added when the context is not an activity).
 */
package cn.magicwindow.mlink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public final class MLinkIntentBuilder {

    private MLinkIntentBuilder() {
    }

    public static Intent buildIntent(Map<String, String> paramsMap, Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return intent;
    }
}
