/*
 * Binds the fragment's listView field to the R.id.listView view inside the inflated layout, and
 * clears that field again on unbind.
 */
package cn.tellazo.coupon.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;

public class HomePageGoodsList4FirstTabFragment_ViewBinding implements Unbinder {
    private HomePageGoodsList4FirstTabFragment target;

    @UiThread
    public HomePageGoodsList4FirstTabFragment_ViewBinding(HomePageGoodsList4FirstTabFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the layout lacks R.id.listView or that view is not an
        // AutoLoadMoreRecyclerView.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", AutoLoadMoreRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomePageGoodsList4FirstTabFragment target = this.target;
        // A second unbind throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
