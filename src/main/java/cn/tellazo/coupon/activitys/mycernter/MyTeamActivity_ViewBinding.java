/*
 * Connects MyTeamActivity's title, divider, indicator and pager fields and its back-button handler
 * to the layout, and disconnects them in unbind. Each view is a required lookup by id, so a
 * missing id fails when the views are bound. The back view forwards to target.click through
 * ButterKnife's DebouncingOnClickListener, which drops repeat clicks that come too soon after the
 * last one.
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

import com.alexfactory.android.base.view.BaseViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyTeamActivity_ViewBinding implements Unbinder {
  private MyTeamActivity target;

  private View ivBackView;

  @UiThread
  public MyTeamActivity_ViewBinding(MyTeamActivity target) {
    // The window's decor view serves as the root when views are looked up by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTeamActivity_ViewBinding(final MyTeamActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.titleBarLine = Utils.findRequiredViewAsType(source, R.id.titleBarLine, "field 'titleBarLine'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", BaseViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    // The view is kept so that unbind can remove its click listener.
    ivBackView = view;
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
    MyTeamActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.titleBarLine = null;
    target.magicIndicator = null;
    target.viewPager = null;

    // Removing the listener stops the back view from calling into the unbound activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
