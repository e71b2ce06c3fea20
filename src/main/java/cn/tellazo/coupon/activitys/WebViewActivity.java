/*
 * Shows either a remote page (the "url" extra) or an HTML string (the "content" extra) in a
 * WebView, with a progress bar. The back button walks the page history before leaving. A
 * JavaScript bridge lets the page report a JSON result. A good result passes a click URL to
 * openWithLogin, which may first require an AlibcLogin sign-in; WellCouponApplication.openUrl then
 * opens it and the screen closes.
 */
package cn.tellazo.coupon.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.tellazo.coupon.base.util.ClipboardUtils;
import cn.tellazo.coupon.base.util.DialogUtils;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.base.util.WebViewUtils;
import cn.tellazo.coupon.model.JSCallBackBean;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.google.gson.Gson;

public class WebViewActivity extends BaseAppCompatActivity {
	@BindView(R.id.tv_titleBarText)
	TextView title;
	@BindView(R.id.webView)
	WebView webView;
	@BindView(R.id.progressBar)
	ProgressBar progressBar;

	private String pageTitle;
	private String url;
	private String content;
	private WebViewClient webViewClient;
	private WebChromeClient chromeClient;
	private String clickUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		ButterKnife.bind(this);
		setAndroidNativeLightStatusBar(this, true);
		setStatusBarColor(this, android.R.color.white);
		pageTitle = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(pageTitle)) {
			title.setText(pageTitle);
		} else title.setText("消息详情");
		url = getIntent().getStringExtra("url");
		content = getIntent().getStringExtra("content");
		// With neither url nor content, the screen keeps only its title: no clients are installed
		// and nothing is loaded.
		if (TextUtils.isEmpty(url) && TextUtils.isEmpty(content)) {
			return;
		}

		chromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
				// The bar is shown while progress is below 100 and hidden at 100; for example 40
				// shows it and 100 hides it.
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.INVISIBLE);
			}
		};
		webViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				// Any link that is not http or https, compared case-insensitively (for example
				// "tel:123"), is passed to the system as an ACTION_VIEW intent. If starting it
				// fails, for example because no app handles the scheme, the error is only printed.
				// True is returned either way, so the WebView never tries to load the link.
				if (!url.toLowerCase().startsWith("https://") && !url.toLowerCase().startsWith("http://")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
				// Links ending in .apk are also passed to the system instead of being loaded in
				// the page.
				if (url.toLowerCase().endsWith(".apk")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					return true;
				}
				// Other http and https links fall through to the default handling, which loads
				// them in this WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Logger.e("aaa", "****** start load url = " + url);
			}
		};
		// Registered before any load, so the page can call window.androidJS.objectcSelector from
		// its first script.
		webView.addJavascriptInterface(new JavascriptBridge(), "androidJS");
		WebViewUtils.initWebView(webView, webViewClient, this);
		webView.setWebChromeClient(chromeClient);
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		} else {
			// Reached only when url is empty, and the early return above guarantees content is
			// non-empty here.
			webView.loadData(content, "text/html; charset=UTF-8", null);
		}
	}

	@OnClick({R.id.iv_back})
	public void click(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				// Back moves through the WebView's own history first and leaves the screen only
				// when there is nothing to go back to.
				if (webView.canGoBack()) {
					webView.stopLoading();
					webView.goBack();
				} else {
					onBackPressed();
				}
				break;
		}
	}

	/**
	 * Reloads the url from the intent, not the page currently shown.
	 */
	private Runnable loadUrlRunnable = new Runnable() {
		@Override
		public void run() {
			webView.loadUrl(url);
		}
	};
	private Runnable backRunnable = new Runnable() {
		@Override
		public void run() {
			onBackPressed();
		}
	};
	private Runnable loginRunnable = new Runnable() {
		@Override
		public void run() {
			openWithLogin(clickUrl);
		}
	};

	public class JavascriptBridge {
		@JavascriptInterface
		public void objectcSelector(String jsParam) {
			Logger.e("aaa", "&&&&&&&&&& Referer = " + jsParam);
			if (TextUtils.isEmpty(jsParam)) {
				return;
			}
			JSCallBackBean jsCallBackBean = new Gson().fromJson(jsParam, JSCallBackBean.class);
			// A status of "200" with a non-empty click_url stores the URL in clickUrl and posts
			// loginRunnable. Any other status shows a failure dialog with info, passing actions
			// that post backRunnable and loadUrlRunnable.
			if (jsCallBackBean.status.equals("200")) {
				Logger.e("aaa", "&&&&&&&&&& 200 = " + jsParam);
				if (!TextUtils.isEmpty(jsCallBackBean.data.click_url)) {
					clickUrl = jsCallBackBean.data.click_url;
					webView.postDelayed(loginRunnable, 100);
				}
			} else {
				Logger.e("aaa", "&&&&&&&&&& ！=200 = " + jsParam);
				DialogUtils.showTaobaoAuthFailureWithTitleDialog(WebViewActivity.this, jsCallBackBean.info,
						() -> webView.postDelayed(backRunnable, 100),
						() -> webView.postDelayed(loadUrlRunnable, 100));
			}
		}
	}

	private void openWithLogin(String clickUrl) {
		// If the checked package is not installed, the URL is opened with no sign-in. If it is
		// installed, an AlibcLogin session is needed first. A failed sign-in only shows a message
		// and keeps this screen open.
		if (ClipboardUtils.isAppInstalled(WebViewActivity.this, "com.taobao.taobao")) {
			if (AlibcLogin.getInstance().isLogin()) {
				finishWithUrl(clickUrl);
			} else {
				AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
					@Override
					public void onSuccess(int loginResult, String openId, String userNick) {
						finishWithUrl(clickUrl);
					}

					@Override
					public void onFailure(int code, String msg) {
						show("淘宝登录失败");
					}
				});

			}

		} else {
			finishWithUrl(clickUrl);
		}
	}

	private void finishWithUrl(String url) {
		// The URL is handed on and onBackPressed is called at once to leave this screen.
		WellCouponApplication.openUrl(WebViewActivity.this, url, false);
		onBackPressed();
	}
}
