/*
 * Connects WebViewActivity to its layout. The title label, WebView and progress bar are found
 * under a root view and stored in the activity, and back-button taps are forwarded to
 * target.click. unbind clears those fields and detaches the listener, and it may be called only
 * once.
 */
package cn.tellazo.coupon.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View ivBackView;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // With no explicit root, lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    ivBackView = view;
    // The debouncing listener ignores rapid repeat taps, so one press causes one goBack or one
    // exit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.webView = null;
    target.progressBar = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
