/*
 * Links the fragment's view fields to the views of an inflated layout, and clears them again
 * later. The constructor looks up each id in source and stores the view in the matching field of
 * target. unbind later sets those fields back to null, so the fragment no longer holds the views.
 */
package cn.tellazo.coupon.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

/**
 * Assigns the poster views from the layout. A missing id or a wrong view type throws here.
 */
public class MyEareSharePicFragment_ViewBinding implements Unbinder {
  private MyEareSharePicFragment target;

  @UiThread
  public MyEareSharePicFragment_ViewBinding(MyEareSharePicFragment target, View source) {
    this.target = target;

    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.codePic = Utils.findRequiredViewAsType(source, R.id.codePic, "field 'codePic'", ImageView.class);
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.inviteCode, "field 'inviteCode'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyEareSharePicFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic = null;
    target.codePic = null;
    target.inviteCode = null;
    target.money = null;
    target.text = null;
  }
}
