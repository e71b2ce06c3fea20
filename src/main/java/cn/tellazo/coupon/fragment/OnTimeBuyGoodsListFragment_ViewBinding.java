/*
 * Binds listView and emptyView of the timed-sale goods list to the inflated layout, and undoes
 * this on unbind. Both fields stay null until this constructor runs, so the fragment's lazyLoad
 * depends on it having run first.
 */
package cn.tellazo.coupon.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;

/**
 * Assigns listView and emptyView from the layout. A missing id or a wrong view type throws here.
 */
public class OnTimeBuyGoodsListFragment_ViewBinding implements Unbinder {
  private OnTimeBuyGoodsListFragment target;

  @UiThread
  public OnTimeBuyGoodsListFragment_ViewBinding(OnTimeBuyGoodsListFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", AutoLoadMoreRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps target reachable so its fields can be cleared once this.target is null.
    OnTimeBuyGoodsListFragment target = this.target;
    // unbind works once; a second call throws because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's hold on the views.
    target.listView = null;
    target.emptyView = null;
  }
}
