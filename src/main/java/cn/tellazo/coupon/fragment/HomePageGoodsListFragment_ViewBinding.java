/*
 * Binds HomePageGoodsListFragment's listView field to R.id.listView in the inflated layout and
 * clears it on unbind.
 */
package cn.tellazo.coupon.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;

public class HomePageGoodsListFragment_ViewBinding implements Unbinder {
    private HomePageGoodsListFragment target;

    @UiThread
    public HomePageGoodsListFragment_ViewBinding(HomePageGoodsListFragment target, View source) {
        this.target = target;

        // Fails at bind time when R.id.listView is missing or has another type, rather than later
        // in lazyLoad.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", AutoLoadMoreRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomePageGoodsListFragment target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
