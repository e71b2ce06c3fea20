/*
 * Replacement for MagicWindow mLink's MLinkCallback (SDK not served by any registry): called by
 * MLink.router with the link's query parameters, the link itself and the router's context.
 */
package cn.magicwindow.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {
    void execute(Map<String, String> paramsMap, Uri universalLink, Context context);
}
