/*
 * Connects SetPasswordActivity's title, two password fields and next-step button to the views of
 * its layout, following ButterKnife's Unbinder contract. The constructor finds each required view,
 * stores it on the target, and hooks the next-step and back views to target.click through
 * debouncing listeners. unbind reverses this once: it nulls the fields and listeners, and a second
 * call throws.
 */
package cn.tellazo.coupon.activitys.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  /**
   * Kept only so that unbind can detach the listener it set.
   */
  private View viewNextStep;

  private View viewBack;

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.titleBarText = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'titleBarText'", TextView.class);
    target.inputPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'inputPwd'", EditText.class);
    target.inputRePwd = Utils.findRequiredViewAsType(source, R.id.et_repwd, "field 'inputRePwd'", EditText.class);
    // tv_nextStep is both a bound field and a click source, so it is looked up once, cast, and
    // then given its listener.
    view = Utils.findRequiredView(source, R.id.tv_nextStep, "field 'nextStep' and method 'click'");
    target.nextStep = Utils.castView(view, R.id.tv_nextStep, "field 'nextStep'", TextView.class);
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    viewBack = view;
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
    SetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before any clearing, so a repeated call fails the check above.
    this.target = null;

    target.titleBarText = null;
    target.inputPwd = null;
    target.inputRePwd = null;
    target.nextStep = null;

    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
