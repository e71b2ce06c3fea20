/*
 * Butter Knife binding for SendCirclePageFragment. It only assigns the indicator and pager fields
 * and registers no listeners, so unbind just nulls them.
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

public class SendCirclePageFragment_ViewBinding implements Unbinder {
  private SendCirclePageFragment target;

  @UiThread
  public SendCirclePageFragment_ViewBinding(SendCirclePageFragment target, View source) {
    // The target is kept so unbind can clear its fields; a null target means unbind has already
    // run.
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", BaseViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendCirclePageFragment target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
  }
}
