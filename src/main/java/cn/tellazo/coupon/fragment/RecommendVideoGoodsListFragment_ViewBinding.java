/*
 * Connects the goods list fragment to its inflated views. The constructor looks up each required
 * view in the root view, assigns it to the matching fragment field, and routes clicks on the five
 * tab containers to the fragment's click method through debouncing listeners. The views that carry
 * a listener are also kept in this object so unbind can detach them. unbind clears the fragment's
 * fields and those listeners, and throws if it is called a second time.
 */
package cn.tellazo.coupon.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;

public class RecommendVideoGoodsListFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind. A null value marks these bindings as already
     * cleared.
     */
    private RecommendVideoGoodsListFragment target;

    /**
     * The views whose click listeners must be removed in unbind. The coupon and price containers
     * are held only here, because the fragment's fields for those tabs point at their title text
     * views.
     */
    private View viewAllTab;
    private View viewSaleTab;
    private View viewIsNewTab;
    private View viewCouponPriceTab;
    private View viewPriceTab;

    @UiThread
    public RecommendVideoGoodsListFragment_ViewBinding(final RecommendVideoGoodsListFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, so the layout must contain
        // every bound id.
        view = Utils.findRequiredView(source, R.id.allTab, "field 'allTab' and method 'click'");
        target.allTab = Utils.castView(view, R.id.allTab, "field 'allTab'", LinearLayout.class);
        viewAllTab = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap causes only one reload
        // in click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.saleTab, "field 'saleTab' and method 'click'");
        target.saleTab = Utils.castView(view, R.id.saleTab, "field 'saleTab'", LinearLayout.class);
        viewSaleTab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.isNewTab, "field 'isNewTab' and method 'click'");
        target.isNewTab = Utils.castView(view, R.id.isNewTab, "field 'isNewTab'", LinearLayout.class);
        viewIsNewTab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The couponPriceTab and priceTab fields are bound to the title text views, while the
        // click listeners below are set on the R.id.couponPriceTab and R.id.priceTab containers.
        // The ids that reach click's switch are those of the containers.
        target.couponPriceTab = Utils.findRequiredViewAsType(source, R.id.couponPriceTabTitle, "field 'couponPriceTab'", TextView.class);
        target.priceTab = Utils.findRequiredViewAsType(source, R.id.priceTabTitle, "field 'priceTab'", TextView.class);
        target.couponDownIcon = Utils.findRequiredViewAsType(source, R.id.couponDownIcon, "field 'couponDownIcon'", ImageView.class);
        target.couponUpIcon = Utils.findRequiredViewAsType(source, R.id.couponUpIcon, "field 'couponUpIcon'", ImageView.class);
        target.priceDownIcon = Utils.findRequiredViewAsType(source, R.id.priceDownIcon, "field 'priceDownIcon'", ImageView.class);
        target.priceUpIcon = Utils.findRequiredViewAsType(source, R.id.priceUpIcon, "field 'priceUpIcon'", ImageView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", AutoLoadMoreRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.couponPriceTab, "method 'click'");
        viewCouponPriceTab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.priceTab, "method 'click'");
        viewPriceTab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RecommendVideoGoodsListFragment target = this.target;
        // A second unbind call fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields drops its references to the view hierarchy.
        target.allTab = null;
        target.saleTab = null;
        target.isNewTab = null;
        target.couponPriceTab = null;
        target.priceTab = null;
        target.couponDownIcon = null;
        target.couponUpIcon = null;
        target.priceDownIcon = null;
        target.priceUpIcon = null;
        target.listView = null;

        // Each listener is removed before the stored view is dropped, because the listener holds
        // the fragment as target.
        viewAllTab.setOnClickListener(null);
        viewAllTab = null;
        viewSaleTab.setOnClickListener(null);
        viewSaleTab = null;
        viewIsNewTab.setOnClickListener(null);
        viewIsNewTab = null;
        viewCouponPriceTab.setOnClickListener(null);
        viewCouponPriceTab = null;
        viewPriceTab.setOnClickListener(null);
        viewPriceTab = null;
    }
}
