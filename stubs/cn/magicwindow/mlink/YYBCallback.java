/*
 * Replacement for MagicWindow mLink's YYBCallback (SDK not served by any registry): the answer of
 * MLink.checkYYB, onSuccess when an app-store deferred link was found and routed, onFailed otherwise.
 */
package cn.magicwindow.mlink;

import android.content.Context;

public interface YYBCallback {
    void onFailed(Context context);

    void onSuccess();
}
