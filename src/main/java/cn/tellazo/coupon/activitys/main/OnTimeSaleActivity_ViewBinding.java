/*
 * Connects OnTimeSaleActivity's annotated view fields and its back-button click handler, and can
 * clear them again. The two-argument constructor looks up each id in the source view, casts the
 * view to the field's type and assigns it. The one-argument form uses the activity window's decor
 * view as the source. unbind may run only once: it nulls the fields and removes the click
 * listener.
 */
package cn.tellazo.coupon.activitys.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.view.BaseViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OnTimeSaleActivity_ViewBinding implements Unbinder {
  private OnTimeSaleActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View backView;

  @UiThread
  public OnTimeSaleActivity_ViewBinding(OnTimeSaleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnTimeSaleActivity_ViewBinding(final OnTimeSaleActivity target, View source) {
    this.target = target;

    View view;
    // Throws an error naming the quoted field if the id is absent or the view is of another type.
    target.backPic = Utils.findRequiredViewAsType(source, R.id.backPic, "field 'backPic'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.topGap = Utils.findRequiredViewAsType(source, R.id.topGap, "field 'topGap'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.titleBarLine, "field 'line'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", BaseViewPager.class);
    // iv_back is a different id from backPic; its clicks go through DebouncingOnClickListener,
    // which ignores rapid repeats, to target.click.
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
    OnTimeSaleActivity target = this.target;
    // A second unbind call fails here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backPic = null;
    target.title = null;
    target.topGap = null;
    target.line = null;
    target.magicIndicator = null;
    target.viewPager = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
