/*
 * Binds BindZFBActivity's title and two input fields by id and sends taps on the back and bind
 * buttons to the activity's click method, which switches on the view id; unbind() clears the
 * fields and both listeners, and throws if it is called twice.
 */
package cn.tellazo.coupon.activitys.mycernter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

public class BindZFBActivity_ViewBinding implements Unbinder {
  private BindZFBActivity target;

  private View backView;

  private View bindBtnView;

  @UiThread
  public BindZFBActivity_ViewBinding(BindZFBActivity target) {
    // Looks views up under the window's decor view, so the layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindZFBActivity_ViewBinding(final BindZFBActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not the expected class.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.inputZFBAccount = Utils.findRequiredViewAsType(source, R.id.inputZFBAccount, "field 'inputZFBAccount'", EditText.class);
    target.inputName = Utils.findRequiredViewAsType(source, R.id.inputName, "field 'inputName'", EditText.class);
    // Neither button has a field in the activity, so backView and bindBtnView are the only
    // references unbind() can use to remove their listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindBtn, "method 'click'");
    bindBtnView = view;
    // Both buttons share the same click target; rapid repeat taps within the debounce window are
    // dropped before reaching click.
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
    BindZFBActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.inputZFBAccount = null;
    target.inputName = null;

    backView.setOnClickListener(null);
    backView = null;
    bindBtnView.setOnClickListener(null);
    bindBtnView = null;
  }
}
