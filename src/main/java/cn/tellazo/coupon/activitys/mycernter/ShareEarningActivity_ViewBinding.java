/*
 * Fills eleven view fields of ShareEarningActivity from its layout and points six clickable views
 * at the single click method, which must branch on the view id. titleBarRightText is both a field
 * and a tap target, so it is found once and then cast. The one-argument constructor searches the
 * decor view, so setContentView must come first. unbind releases the fields and the listeners and
 * throws on a second call.
 */
package cn.tellazo.coupon.activitys.mycernter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

/**
 * Binds the views of ShareEarningActivity and routes every button tap to its click method; unbind
 * undoes all of it.
 */
public class ShareEarningActivity_ViewBinding implements Unbinder {
  private ShareEarningActivity target;

  /**
   * Every view that gets a listener is kept here so that unbind can clear it. Of these, only
   * titleBarRightText is also reachable from the activity.
   */
  private View ivBackView;
  private View titleBarRightTextView;
  private View cancelView;
  private View wechatView;
  private View qqView;
  private View savePhotoView;

  @UiThread
  public ShareEarningActivity_ViewBinding(ShareEarningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareEarningActivity_ViewBinding(final ShareEarningActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    // One lookup serves both roles. The description names both, so a missing view reports the
    // field and the method together.
    view = Utils.findRequiredView(source, R.id.titleBarRightText, "field 'titleBarRightText' and method 'click'");
    // castView throws if the found view is not a TextView.
    target.titleBarRightText = Utils.castView(view, R.id.titleBarRightText, "field 'titleBarRightText'", TextView.class);
    titleBarRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The remaining lookups throw on a missing id or a wrong type, so every one of these views
    // must exist in the layout.
    target.shareFrame = Utils.findRequiredViewAsType(source, R.id.shareFrame, "field 'shareFrame'", RelativeLayout.class);
    target.myCodePicFrame = Utils.findRequiredViewAsType(source, R.id.myCodePicFrame, "field 'myCodePicFrame'", RelativeLayout.class);
    target.headPic = Utils.findRequiredViewAsType(source, R.id.headPic, "field 'headPic'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", ImageView.class);
    target.codeTxt = Utils.findRequiredViewAsType(source, R.id.codeTxt, "field 'codeTxt'", TextView.class);
    target.earnMoney = Utils.findRequiredViewAsType(source, R.id.earnMoney, "field 'earnMoney'", TextView.class);
    target.willEarn = Utils.findRequiredViewAsType(source, R.id.willEarn, "field 'willEarn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    ivBackView = view;
    // All six listeners call the same click and pass the tapped view. click therefore has to
    // branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'click'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat, "method 'click'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq, "method 'click'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.savePhoto, "method 'click'");
    savePhotoView = view;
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
    ShareEarningActivity target = this.target;
    // A repeated unbind fails here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no views once the binding is released.
    target.title = null;
    target.titleBarRightText = null;
    target.shareFrame = null;
    target.myCodePicFrame = null;
    target.headPic = null;
    target.name = null;
    target.level = null;
    target.code = null;
    target.codeTxt = null;
    target.earnMoney = null;
    target.willEarn = null;

    // Each anonymous listener captures target, so the listeners are removed as well as the fields.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    titleBarRightTextView.setOnClickListener(null);
    titleBarRightTextView = null;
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
