/*
 * Fills a HomePageFragment.ViewHolder from one inflated grid item. The constructor finds the
 * required item, name and pic views in source and assigns them, and unbind nulls all three.
 * AllTypesAdapter.getView reaches this through ButterKnife.bind on each newly inflated row. A
 * second unbind throws IllegalStateException because the first one cleared target.
 */
package cn.tellazo.coupon.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

public class HomePageFragment$ViewHolder_ViewBinding implements Unbinder {
  private HomePageFragment.ViewHolder target;

  @UiThread
  public HomePageFragment$ViewHolder_ViewBinding(HomePageFragment.ViewHolder target, View source) {
    this.target = target;

    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item = null;
    target.name = null;
    target.pic = null;
  }
}
