/*
 * Binds RecommendFragment's three tab TextViews and its viewPager from the inflated layout and
 * routes clicks on the tabs to the fragment's click method. Each tab view is also kept in its own
 * field so unbind can detach its listener after the fragment's fields are cleared.
 */
package cn.tellazo.coupon.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.view.BaseViewPager;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  private View viewWellSelected;

  private View viewVideo;

  private View viewOnTime;

  @UiThread
  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent and castView throws if the view is not a
    // TextView; both messages name the field and the click method.
    view = Utils.findRequiredView(source, R.id.wellSelected, "field 'wellSelected' and method 'click'");
    target.wellSelected = Utils.castView(view, R.id.wellSelected, "field 'wellSelected'", TextView.class);
    viewWellSelected = view;
    // DebouncingOnClickListener filters rapid repeat clicks and passes the view to click, which
    // switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video, "field 'video' and method 'click'");
    target.video = Utils.castView(view, R.id.video, "field 'video'", TextView.class);
    viewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.onTime, "field 'onTime' and method 'click'");
    target.onTime = Utils.castView(view, R.id.onTime, "field 'onTime'", TextView.class);
    viewOnTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", BaseViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wellSelected = null;
    target.video = null;
    target.onTime = null;
    target.viewPager = null;

    viewWellSelected.setOnClickListener(null);
    viewWellSelected = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewOnTime.setOnClickListener(null);
    viewOnTime = null;
  }
}
