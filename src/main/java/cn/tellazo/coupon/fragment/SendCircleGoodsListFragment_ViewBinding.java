/*
 * Butter Knife binding for SendCircleGoodsListFragment. It assigns the list and go-to-top views to
 * the fragment and routes go-top clicks to target.click through a debouncing listener. unbind
 * clears both fields and the listener.
 */
package cn.tellazo.coupon.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;

public class SendCircleGoodsListFragment_ViewBinding implements Unbinder {
  private SendCircleGoodsListFragment target;

  private View goTopBtnView;

  @UiThread
  public SendCircleGoodsListFragment_ViewBinding(final SendCircleGoodsListFragment target,
      View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", AutoLoadMoreRecyclerView.class);
    // goTopBtn is both a field and a click target, so one lookup serves both; castView then checks
    // that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.goTopBtn, "field 'goTopBtn' and method 'click'");
    target.goTopBtn = Utils.castView(view, R.id.goTopBtn, "field 'goTopBtn'", ImageView.class);
    goTopBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendCircleGoodsListFragment target = this.target;
    // Throws if unbind is called twice, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.goTopBtn = null;

    // Detaching the listener releases the anonymous listener's captured reference to the fragment.
    goTopBtnView.setOnClickListener(null);
    goTopBtnView = null;
  }
}
