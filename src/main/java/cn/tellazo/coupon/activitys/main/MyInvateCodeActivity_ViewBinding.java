/*
 * Binds MyInvateCodeActivity's nine view fields and seven clickable views, forwarding each click
 * to target.click through a DebouncingOnClickListener. titleBarRightText and saveCode act as both
 * fields and click targets. Each is found once, cast with castView and given a listener. iv_back,
 * cancel, wechat, qq and savePhoto are click targets only. The seven clickable views are kept in
 * fields so unbind can detach their listeners after clearing the activity's fields.
 */
package cn.tellazo.coupon.activitys.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

public class MyInvateCodeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null afterward makes a second unbind throw.
   */
  private MyInvateCodeActivity target;

  private View titleBarRightView;
  private View saveCodeView;
  private View backView;
  private View cancelView;
  private View wechatView;
  private View qqView;
  private View savePhotoView;

  @UiThread
  public MyInvateCodeActivity_ViewBinding(MyInvateCodeActivity target) {
    // The window's decor view is the root searched for every id below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInvateCodeActivity_ViewBinding(final MyInvateCodeActivity target, View source) {
    this.target = target;

    target.titleBarFrame = Utils.findRequiredViewAsType(source, R.id.titleBarFrame, "field 'titleBarFrame'", LinearLayout.class);
    target.titleBarText = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'titleBarText'", TextView.class);
    View view;
    // One lookup serves both roles; the quoted text names the field and the method for errors
    // about a missing view.
    view = Utils.findRequiredView(source, R.id.titleBarRightText, "field 'titleBarRightText' and method 'click'");
    // castView checks the view found above is a TextView before it is stored in the field.
    target.titleBarRightText = Utils.castView(view, R.id.titleBarRightText, "field 'titleBarRightText'", TextView.class);
    titleBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.shareFrame = Utils.findRequiredViewAsType(source, R.id.shareFrame, "field 'shareFrame'", RelativeLayout.class);
    target.myCodePicFrame = Utils.findRequiredViewAsType(source, R.id.myCodePicFrame, "field 'myCodePicFrame'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.saveCode, "field 'saveCode' and method 'click'");
    target.saveCode = Utils.castView(view, R.id.saveCode, "field 'saveCode'", TextView.class);
    saveCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The codeFrame field is bound to the id code, not to an id of the same name.
    target.codeFrame = Utils.findRequiredViewAsType(source, R.id.code, "field 'codeFrame'", LinearLayout.class);
    target.myCodeImg = Utils.findRequiredViewAsType(source, R.id.myCodeImg, "field 'myCodeImg'", ImageView.class);
    target.myCode = Utils.findRequiredViewAsType(source, R.id.myCode, "field 'myCode'", TextView.class);
    // These five ids only receive clicks; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'click'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat, "method 'click'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq, "method 'click'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.savePhoto, "method 'click'");
    savePhotoView = view;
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
    MyInvateCodeActivity target = this.target;
    // Throws on a repeated call instead of clearing an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarFrame = null;
    target.titleBarText = null;
    target.titleBarRightText = null;
    target.shareFrame = null;
    target.myCodePicFrame = null;
    target.saveCode = null;
    target.codeFrame = null;
    target.myCodeImg = null;
    target.myCode = null;

    // Each listener is removed before its reference is dropped, so the views no longer reach the
    // activity through the anonymous listeners.
    titleBarRightView.setOnClickListener(null);
    titleBarRightView = null;
    saveCodeView.setOnClickListener(null);
    saveCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    savePhotoView.setOnClickListener(null);
    savePhotoView = null;
  }
}
