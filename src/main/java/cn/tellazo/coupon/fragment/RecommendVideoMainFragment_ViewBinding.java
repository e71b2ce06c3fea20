/*
 * Connects the main video fragment to its inflated views. The constructor looks up the
 * MagicIndicator and ViewPager by id, throwing if either is missing, and assigns them to the
 * fragment's fields. unbind nulls both fields and throws if it is called after the bindings are
 * already cleared.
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

public class RecommendVideoMainFragment_ViewBinding implements Unbinder {
    private RecommendVideoMainFragment target;

    @UiThread
    public RecommendVideoMainFragment_ViewBinding(RecommendVideoMainFragment target, View source) {
        this.target = target;

        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", BaseViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RecommendVideoMainFragment target = this.target;
        // A null target means unbind already ran, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magicIndicator = null;
        target.viewPager = null;
    }
}
