/*
 * Binds RecommendGoodsListFragment's listView from the inflated layout, throwing if the view is
 * missing or not an AutoLoadMoreRecyclerView, and nulls it on unbind; a second unbind throws
 * IllegalStateException because target is cleared on the first.
 */
package cn.tellazo.coupon.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;

public class RecommendGoodsListFragment_ViewBinding implements Unbinder {
  private RecommendGoodsListFragment target;

  @UiThread
  public RecommendGoodsListFragment_ViewBinding(RecommendGoodsListFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", AutoLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendGoodsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
