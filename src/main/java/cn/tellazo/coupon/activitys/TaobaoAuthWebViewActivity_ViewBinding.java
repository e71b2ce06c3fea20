/*
 * Binds TaobaoAuthWebViewActivity's title text, WebView and progress bar from the given root view
 * and sends debounced clicks on the iv_back view to the activity's click method. The back view is
 * bound only for its listener, not to a field. unbind clears these references and the listener
 * once; calling it again throws IllegalStateException.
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

public class TaobaoAuthWebViewActivity_ViewBinding implements Unbinder {
    private TaobaoAuthWebViewActivity target;
    private View backButtonView;

    @UiThread
    public TaobaoAuthWebViewActivity_ViewBinding(TaobaoAuthWebViewActivity target) {
        // Uses the window's decor view as root, so setContentView must run first, as it does in
        // the activity's onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaobaoAuthWebViewActivity_ViewBinding(final TaobaoAuthWebViewActivity target, View source) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TaobaoAuthWebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.title = null;
        target.webView = null;
        target.progressBar = null;
        // backButtonView is the only handle this binding keeps to the back view, so the listener
        // is detached through it.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
