/*
 * Binds MemberRightActivity's title, tab indicator and pager fields from the layout and routes
 * taps on the back button to the activity's click method; unbind() undoes both, and a second call
 * throws.
 */
package cn.tellazo.coupon.activitys.membercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.view.BaseViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MemberRightActivity_ViewBinding implements Unbinder {
  private MemberRightActivity target;

  private View backView;

  @UiThread
  public MemberRightActivity_ViewBinding(MemberRightActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberRightActivity_ViewBinding(final MemberRightActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", BaseViewPager.class);
    // The back button has no field in the activity; backView holds it only so unbind() can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    backView = view;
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
    MemberRightActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind() fails fast with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.magicIndicator = null;
    target.viewPager = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
