/*
 * Replacement for MagicWindow's MLinkAPIFactory (SDK not served by any registry): createAPI gives
 * the mLink router (see MLink for the link rule) bound to the given context.
 */
package cn.magicwindow;

import android.content.Context;

public final class MLinkAPIFactory {

    private MLinkAPIFactory() {
    }

    public static MLink createAPI(Context context) {
        return new MLink(context);
    }
}
