/*
 * Wires EarnRankingListFragment to its layout. The constructor finds the required R.id.listView in
 * source and stores it in target.listView, and unbind clears that field. unbind may run only once:
 * a second call throws IllegalStateException because target is already null.
 */
package cn.tellazo.coupon.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;

public class EarnRankingListFragment_ViewBinding implements Unbinder {
  private EarnRankingListFragment target;

  @UiThread
  public EarnRankingListFragment_ViewBinding(EarnRankingListFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", AutoLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EarnRankingListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
