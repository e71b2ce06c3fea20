/*
 * Connects MemberRightDetailFragment's two @BindView fields to views found under the given root,
 * and unbind clears them again. The object is created by ButterKnife.bind in the fragment, and
 * unbind may run only once.
 */
package cn.tellazo.coupon.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

/**
 * Assigns cateName and powerList from the layout. A missing id or a wrong view type throws here.
 */
public class MemberRightDetailFragment_ViewBinding implements Unbinder {
  private MemberRightDetailFragment target;

  @UiThread
  public MemberRightDetailFragment_ViewBinding(MemberRightDetailFragment target, View source) {
    this.target = target;

    // The quoted description is used in the exception message if the view is missing or has
    // another type.
    target.cateName = Utils.findRequiredViewAsType(source, R.id.cateName, "field 'cateName'", TextView.class);
    target.powerList = Utils.findRequiredViewAsType(source, R.id.powerList, "field 'powerList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberRightDetailFragment target = this.target;
    // After the first unbind, target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cateName = null;
    target.powerList = null;
  }
}
