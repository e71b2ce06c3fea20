/*
 * Connects OnTimeSaleGoodsMainFragment's magicIndicator and viewPager fields to their views in the
 * inflated layout and nulls them on unbind. findRequiredViewAsType throws, naming the field, if a
 * view is missing or of the wrong type.
 */
package cn.tellazo.coupon.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.view.BaseViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OnTimeSaleGoodsMainFragment_ViewBinding implements Unbinder {
  private OnTimeSaleGoodsMainFragment target;

  @UiThread
  public OnTimeSaleGoodsMainFragment_ViewBinding(OnTimeSaleGoodsMainFragment target,
      View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", BaseViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnTimeSaleGoodsMainFragment target = this.target;
    // target doubles as the bound flag: nulling it before clearing the fields makes a second
    // unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
  }
}
