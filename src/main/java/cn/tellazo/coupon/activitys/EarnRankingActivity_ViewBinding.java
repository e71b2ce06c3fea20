/*
 * Connects EarnRankingActivity to its layout. Six views are looked up by id into the activity's
 * fields, and the back button, which has no field, gets a debounced listener that calls
 * click(View). unbind may run once: it nulls those fields and removes the listener.
 */
package cn.tellazo.coupon.activitys;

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

public class EarnRankingActivity_ViewBinding implements Unbinder {
  private EarnRankingActivity target;

  private View ivBackView;

  @UiThread
  public EarnRankingActivity_ViewBinding(EarnRankingActivity target) {
    // The lookups below search the whole window, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EarnRankingActivity_ViewBinding(final EarnRankingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // has another type, so layout mismatches show up at bind time.
    target.topGap = Utils.findRequiredViewAsType(source, R.id.topGap, "field 'topGap'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.titleLine = Utils.findRequiredViewAsType(source, R.id.titleBarLine, "field 'titleLine'", TextView.class);
    target.backPic = Utils.findRequiredViewAsType(source, R.id.backPic, "field 'backPic'", ImageView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", BaseViewPager.class);
    // Only the listener needs this view, so the binder keeps the reference itself for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    ivBackView = view;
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
    EarnRankingActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topGap = null;
    target.title = null;
    target.titleLine = null;
    target.backPic = null;
    target.magicIndicator = null;
    target.viewPager = null;

    // Removing the listener drops the view's reference to the activity held by the anonymous
    // class.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
