/*
 * Applies one fixed set of WebSettings to a WebView, installs a WebViewClient, and, when an
 * activity is given, sends page downloads to an outside app. It keeps no state, and the settings
 * affect pages loaded after the call.
 */
package cn.tellazo.coupon.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView的通用设置
 */
public class WebViewUtils {

    /**
     * 打开JavaScript与本地存储,页面适配屏幕宽度;client为空时用默认的WebViewClient(页面在本WebView内打开);
     * activity不为空时,页面里的下载交给系统浏览器。
     */
    public static void initWebView(WebView webView, WebViewClient client, final Activity activity) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Together, a wide viewport and overview mode lay a page out at its declared viewport
        // width and scale it to fit the screen; zoom stays off.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(client != null ? client : new WebViewClient());
        if (activity != null) {
            // A download becomes an ACTION_VIEW of its URL for whichever app handles it, and the
            // other listener arguments are ignored. When no app handles it, the URL is only
            // logged.
            webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Logger.e("WebViewUtils", "no app to download " + url);
                }
            });
        }
    }
}
