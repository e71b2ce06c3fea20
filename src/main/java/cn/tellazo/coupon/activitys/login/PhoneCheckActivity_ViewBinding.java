/*
 * Binds PhoneCheckActivity to its layout. Six views are found under a root view and written into
 * the activity's fields. The request-code, next-step and back views all forward taps to the single
 * target.click, which switches on the view id. Each view with a listener is kept in a field so
 * unbind can detach it; unbind clears everything and fails if called twice.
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

public class PhoneCheckActivity_ViewBinding implements Unbinder {
  private PhoneCheckActivity target;

  private View requestCodeView;

  private View nextStepView;

  private View backView;

  @UiThread
  public PhoneCheckActivity_ViewBinding(PhoneCheckActivity target) {
    // The decor view is the root when none is given, so the activity's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneCheckActivity_ViewBinding(final PhoneCheckActivity target, View source) {
    this.target = target;

    View view;
    target.titleBarText = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'titleBarText'", TextView.class);
    target.inputCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'inputCode'", EditText.class);
    // One lookup serves both the field and the click listener; castView then checks that this same
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_requestCode, "field 'requestCodeBtn' and method 'click'");
    target.requestCodeBtn = Utils.castView(view, R.id.tv_requestCode, "field 'requestCodeBtn'", TextView.class);
    requestCodeView = view;
    // Rapid repeat taps are dropped before reaching click, so a quick double tap on the request
    // button is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_nextStep, "field 'nextStep' and method 'click'");
    target.nextStep = Utils.castView(view, R.id.tv_nextStep, "field 'nextStep'", TextView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.phoneTitle = Utils.findRequiredViewAsType(source, R.id.phoneTitle, "field 'phoneTitle'", TextView.class);
    // The activity has no field for the back view; it is kept here only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    backView = view;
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
    PhoneCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarText = null;
    target.inputCode = null;
    target.requestCodeBtn = null;
    target.phone = null;
    target.nextStep = null;
    target.phoneTitle = null;

    // Detaching the three listeners removes their references to the activity, so its views no
    // longer hold on to it.
    requestCodeView.setOnClickListener(null);
    requestCodeView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
