/*
 * Connects SettingActivity's annotated fields and click handler to its inflated views. The
 * constructor looks up each required view by id, fills the six view fields, and gives nine
 * clickable views a debouncing listener that forwards to target.click. Each clickable view is kept
 * in its own field so unbind can detach every listener and clear both the activity's fields and
 * target. A second unbind throws IllegalStateException, and a missing required view makes binding
 * fail in the constructor.
 */
package cn.tellazo.coupon.activitys.mycernter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.view.CircleImageView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private SettingActivity target;

  /**
   * This and the other view fields exist only so unbind can remove the listener it attached.
   */
  private View viewHeadPic;

  private View viewBack;

  private View viewFeedback;

  private View viewAboutUs;

  private View viewSaftySetting;

  private View viewLogout;

  private View viewQq;

  private View viewWechat;

  private View viewCheckVersion;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity activity) {
    // Binds against the window's decor view, so it only finds views after the activity's content
    // view has been set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.titleBarLine, "field 'line'", TextView.class);
    // headPic is both a field and a click source, so it is looked up untyped once, cast for the
    // field, and then given a listener.
    View view = Utils.findRequiredView(source, R.id.headPic, "field 'headPic' and method 'click'");
    target.headPic = Utils.castView(view, R.id.headPic, "field 'headPic'", CircleImageView.class);
    this.viewHeadPic = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession before calling
    // doClick, so a double tap triggers click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.click(v);
          }
        });
    target.currentVersion = Utils.findRequiredViewAsType(source, R.id.currentVersion, "field 'currentVersion'", TextView.class);
    target.qqnum = Utils.findRequiredViewAsType(source, R.id.qqNum, "field 'qqnum'", TextView.class);
    target.wxNum = Utils.findRequiredViewAsType(source, R.id.wxNum, "field 'wxNum'", TextView.class);
    // From here on the views carry only a click handler and have no field on the activity; the
    // local variable is reused for each one.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    this.viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.click(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'click'");
    this.viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.click(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.aboutUs, "method 'click'");
    this.viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.click(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.saftySetting, "method 'click'");
    this.viewSaftySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.click(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.logout, "method 'click'");
    this.viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.click(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.qq, "method 'click'");
    this.viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.click(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.wechat, "method 'click'");
    this.viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.click(v);
          }
        });
    view = Utils.findRequiredView(source, R.id.checkVersion, "method 'click'");
    this.viewCheckVersion = view;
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
    // The target is read into a local before being cleared, so the activity's fields can still be
    // nulled after this.target is reset.
    SettingActivity settingActivity = this.target;
    if (settingActivity != null) {
      this.target = null;
      settingActivity.title = null;
      settingActivity.line = null;
      settingActivity.headPic = null;
      settingActivity.currentVersion = null;
      settingActivity.qqnum = null;
      settingActivity.wxNum = null;
      // Listeners are removed before each reference is dropped, so the views no longer call back
      // into the activity.
      this.viewHeadPic.setOnClickListener(null);
      this.viewHeadPic = null;
      this.viewBack.setOnClickListener(null);
      this.viewBack = null;
      this.viewFeedback.setOnClickListener(null);
      this.viewFeedback = null;
      this.viewAboutUs.setOnClickListener(null);
      this.viewAboutUs = null;
      this.viewSaftySetting.setOnClickListener(null);
      this.viewSaftySetting = null;
      this.viewLogout.setOnClickListener(null);
      this.viewLogout = null;
      this.viewQq.setOnClickListener(null);
      this.viewQq = null;
      this.viewWechat.setOnClickListener(null);
      this.viewWechat = null;
      this.viewCheckVersion.setOnClickListener(null);
      this.viewCheckVersion = null;
      return;
    }
    // Reached only when target was already null, meaning unbind has run before.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
