/*
 * Wires WithdrawActivity to its layout. It finds each bound view in the given root, stores it in
 * the activity's fields, and routes clicks on nine views to WithdrawActivity.click through
 * debouncing listeners. unbind undoes all of it once: it nulls the activity's view fields and
 * removes each click listener.
 */
package cn.tellazo.coupon.activitys.mycernter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value marks the bindings as cleared.
   */
  private WithdrawActivity target;

  /**
   * The ...View fields keep each view that was given a click listener, so unbind can detach it.
   */
  private View passwordInputFrameView;

  private View allMoneyBtnView;

  private View submitView;

  private View ivBackView;

  private View closePasswordFrameBtnView;

  private View modifyZFBView;

  private View goZFBAccountFrameView;

  private View introView;

  private View withdrawRecordBtnView;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted description names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.zfbAccount = Utils.findRequiredViewAsType(source, R.id.zfbAccount, "field 'zfbAccount'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'hintText'", TextView.class);
    target.inputMoney = Utils.findRequiredViewAsType(source, R.id.inputMoney, "field 'inputMoney'", EditText.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    // This view is both a field and a click source, so it is fetched once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.passwordInputFrame, "field 'passwordInputFrame' and method 'click'");
    target.passwordInputFrame = Utils.castView(view, R.id.passwordInputFrame, "field 'passwordInputFrame'", LinearLayout.class);
    passwordInputFrameView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap reaches
    // click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.pwd1 = Utils.findRequiredViewAsType(source, R.id.pwd1, "field 'pwd1'", EditText.class);
    target.pwd2 = Utils.findRequiredViewAsType(source, R.id.pwd2, "field 'pwd2'", EditText.class);
    target.pwd3 = Utils.findRequiredViewAsType(source, R.id.pwd3, "field 'pwd3'", EditText.class);
    target.pwd4 = Utils.findRequiredViewAsType(source, R.id.pwd4, "field 'pwd4'", EditText.class);
    target.pwd5 = Utils.findRequiredViewAsType(source, R.id.pwd5, "field 'pwd5'", EditText.class);
    target.pwd6 = Utils.findRequiredViewAsType(source, R.id.pwd6, "field 'pwd6'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'click'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views bound only for clicks get no field in the activity. They are kept only here, so unbind
    // can detach them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.closePasswordFrameBtn, "method 'click'");
    closePasswordFrameBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modifyZFB, "method 'click'");
    modifyZFBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.allMoneyBtn, "method 'click'");
    allMoneyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goZFBAccountFrame, "method 'click'");
    goZFBAccountFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.intro, "method 'click'");
    introView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdrawRecordBtn, "method 'click'");
    withdrawRecordBtnView = view;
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
    WithdrawActivity target = this.target;
    // A second unbind call fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.zfbAccount = null;
    target.name = null;
    target.hintText = null;
    target.inputMoney = null;
    target.money = null;
    target.passwordInputFrame = null;
    target.pwd1 = null;
    target.pwd2 = null;
    target.pwd3 = null;
    target.pwd4 = null;
    target.pwd5 = null;
    target.pwd6 = null;
    target.submit = null;

    // Each view gets a null click listener, so its reference back to the activity is dropped
    // before the stored view is released.
    passwordInputFrameView.setOnClickListener(null);
    passwordInputFrameView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    closePasswordFrameBtnView.setOnClickListener(null);
    closePasswordFrameBtnView = null;
    modifyZFBView.setOnClickListener(null);
    modifyZFBView = null;
    allMoneyBtnView.setOnClickListener(null);
    allMoneyBtnView = null;
    goZFBAccountFrameView.setOnClickListener(null);
    goZFBAccountFrameView = null;
    introView.setOnClickListener(null);
    introView = null;
    withdrawRecordBtnView.setOnClickListener(null);
    withdrawRecordBtnView = null;
  }
}
