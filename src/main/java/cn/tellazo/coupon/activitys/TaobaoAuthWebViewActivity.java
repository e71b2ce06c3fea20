/*
 * Web page for Taobao authorization. It loads the "url" extra, intercepts navigation for other
 * schemes, APK downloads and goods links, and exposes JsBridge to the page as "androidJS". The
 * page reports its result through objectcSelector. A "200" status with a click_url leads to an
 * optional Taobao login, then returns that URL to the caller as RESULT_OK with extra
 * "qcodeContent". JavascriptInterface methods are called off the UI thread, so the bridge posts
 * the Runnable fields onto the WebView instead of acting directly.
 */
package cn.tellazo.coupon.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.WellCouponApplication;
import cn.tellazo.coupon.base.activity.BaseAppCompatActivity;
import cn.tellazo.coupon.base.util.AdClickHandler;
import cn.tellazo.coupon.base.util.ClipboardUtils;
import cn.tellazo.coupon.base.util.DialogUtils;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.base.util.WebViewUtils;
import cn.tellazo.coupon.model.AppConfigBean;
import cn.tellazo.coupon.model.HotPointBean;
import cn.tellazo.coupon.model.JSCallBackBean;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;

public class TaobaoAuthWebViewActivity extends BaseAppCompatActivity {
    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Used only as a flag: when non-empty, the toolbar keeps its title instead of taking the page
     * title.
     */
    private String content = null;
    private String url = null;
    private String pageTitle = null;
    private WebChromeClient webChromeClient;
    private WebViewClient webViewClient;
    /**
     * Set by the bridge before authTask is posted, because authTask reads it when it runs.
     */
    private String clickUrl;
    private boolean showRefreshAndClose = false;//显示刷新或关闭按钮
    /**
     * Taken from the global config that the splash loads. It may be null, in which case no
     * goods-id rules apply.
     */
    private AppConfigBean appConfig;
    /**
     * Reloads the original url; the retry action of the failure dialog uses it.
     */
    private Runnable loadUrlTask = new Runnable() {
        @Override
        public void run() {
            webView.loadUrl(url);
        }
    };
    private Runnable goBackTask = new Runnable() {
        @Override
        public void run() {
            onBackPressed();
        }
    };
    private Runnable authTask = new Runnable() {
        @Override
        public void run() {
            authorizeAndLoad(clickUrl);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_tb_auth);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        setStatusBarColor(this, R.color.colorEC5428);
        pageTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(pageTitle)) {
            title.setText(pageTitle);
        }
        url = getIntent().getStringExtra("url");
        content = getIntent().getStringExtra("content");
        showRefreshAndClose = getIntent().getBooleanExtra("showRefreshAndCloseBtn", false);
        appConfig = WellCouponApplication.appConfig;
        // Without url and content, the clients are never set and nothing is loaded, so the page
        // stays empty.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(content)) {
            return;
        }

        webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides once progress reaches 100.
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.INVISIBLE);
            }
        };

        webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any scheme other than http or https goes to the system as an ACTION_VIEW intent.
                // If starting it fails, the exception is swallowed and the WebView still does not
                // load the URL.
                if (!url.toLowerCase().startsWith("https://") && !url.toLowerCase().startsWith("http://")) {
                    try {//继续其他的Scheme打开
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;// 直接返回true, 不加载url
                }
                //如果是下载，系统会自动跳转到浏览器，并在浏览器里面下载
                if (url.toLowerCase().endsWith(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }

                // When a goods id can be parsed from the URL, GoodsDetailActivity opens with that
                // id and type "tb" instead of loading the URL in the page.
                String goodsId = parseGoodsId(url);
                if (!TextUtils.isEmpty(goodsId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", goodsId);
                    bundle.putString("type", "tb");
                    jumpActivity(GoodsDetailActivity.class, bundle, false);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.e("aaa", "****** start load url = " + url);
            }

            @Override//通知应用程序页面加载完成
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (TextUtils.isEmpty(content)) {
                    title.setText(webView.getTitle());
                }

            }
        };
        webView.addJavascriptInterface(new JsBridge(), "androidJS");
        // The bridge is added before the WebView is set up and loaded, so the first page can
        // already call androidJS.
        WebViewUtils.initWebView(webView, webViewClient, this);
        WellCouponApplication.loadUrl(this, url, true, webView, webViewClient, webChromeClient);
    }

    @OnClick(R.id.iv_back)
    public void click(View view) {
        if (view.getId() == R.id.iv_back) {
            if (webView.canGoBack()) {
                webView.stopLoading();
                webView.goBack();//有返回页面就返回
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * The back key is always consumed: it steps back through WebView history and leaves the page
     * only when there is none.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webView.stopLoading();
            if (webView.canGoBack()) {
                webView.goBack();//有返回页面就返回
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, ev);
    }

    /**
     * Login is attempted only when the Taobao app is installed and the user is not logged in; in
     * every other case the url is returned at once. A failed login shows a message and leaves the
     * page open without a result.
     */
    private void authorizeAndLoad(String url) {
        if (ClipboardUtils.isAppInstalled(TaobaoAuthWebViewActivity.this, "com.taobao.taobao")) {
            if (AlibcLogin.getInstance().isLogin()) {
                returnWithResult(url);
            } else {
                AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(int loginResult, String openId, String userNick) {
                        returnWithResult(url);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        show("淘宝登录失败");
                    }
                });
            }
        } else {
            returnWithResult(url);
        }
    }

    /**
     * Opens the url through WellCouponApplication, then sets the result before going back, so the
     * result is in place when the activity closes.
     */
    private void returnWithResult(String url) {
        WellCouponApplication.openUrl(TaobaoAuthWebViewActivity.this, url, false);
        setResult(RESULT_OK, new Intent().putExtra("qcodeContent", url));
        onBackPressed();
    }

    /**
     * A rule applies when the url contains one of its url_contain_key keywords; the query
     * parameter named need_parse_key then gives the id. For key "id" and query "id=123&spm=a", the
     * result is "123". A url without a query moves on to the next keyword, and a malformed url
     * ends the lookup with null.
     */
    private String parseGoodsId(String url) {
        if (appConfig != null && appConfig.check_goodsId_rules != null) {
            for (AppConfigBean.CheckGoodsIdRules rules : appConfig.check_goodsId_rules) {
                if (!TextUtils.isEmpty(rules.need_parse_key)) {
                    for (String keyword : rules.url_contain_key) {
                        if (url.contains(keyword)) {
                            try {
                                URL detailUrl = new URL(url);
                                String query = detailUrl.getQuery();
                                if (query == null) {
                                    continue;
                                }
                                String[] params = query.split("&");
                                for (String param : params) {
                                    if (param.startsWith(rules.need_parse_key + "=")) {
                                        return param.substring(param.lastIndexOf("=") + 1);
                                    }
                                }
                            } catch (MalformedURLException e) {
                                return null;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Methods exposed to the page's JavaScript as androidJS.
     */
    public class JsBridge {
        /**
         * 处理页面回传的授权结果
         */
        @JavascriptInterface
        public void objectcSelector(String jsonStr) {
            Logger.e("aaa", "&&&&&&&&&& Referer = " + jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                JSCallBackBean jsonBean = new Gson().fromJson(jsonStr, JSCallBackBean.class);
                if (jsonBean.status.equals("200")) {
                    Logger.e("aaa", "&&&&&&&&&& 200 = " + jsonStr);
                    if (!TextUtils.isEmpty(jsonBean.data.click_url)) {
                        clickUrl = jsonBean.data.click_url;
                        webView.postDelayed(authTask, 100);
                    } else {
                        webView.postDelayed(goBackTask, 100);
                    }
                } else {
                    Logger.e("aaa", "&&&&&&&&&& ！=200 = " + jsonStr);
                    DialogUtils.showTaobaoAuthFailureWithTitleDialog(TaobaoAuthWebViewActivity.this, jsonBean.info,
                            () -> webView.postDelayed(goBackTask, 100),
                            () -> webView.postDelayed(loadUrlTask, 100));
                }
            }
        }

        @JavascriptInterface
        public void jump(String jsonStr) {
            Logger.e("aaa", "&&&&&&&&&& jump json = " + jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                HotPointBean jumpBean = new Gson().fromJson(jsonStr, HotPointBean.class);
                if (jumpBean != null) {
                    // Click handling moves to the UI thread because JavascriptInterface calls
                    // arrive on another thread.
                    runOnUiThread(() -> AdClickHandler.handleClick(TaobaoAuthWebViewActivity.this, jumpBean));
                }
            }
        }
    }
}
