/*
 * Links RecommendGoodsDetailActivity's title, topGap and listView fields to views by id, failing
 * when a view is missing or has the wrong type. It also routes back-icon taps through a debouncing
 * listener to click(). unbind nulls the fields and removes the listener, and a second call throws.
 */
package cn.tellazo.coupon.activitys.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;

public class RecommendGoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, and the null check there is what rejects a repeated call.
   */
  private RecommendGoodsDetailActivity target;

  /**
   * Held so that unbind can take its click listener off again.
   */
  private View backButton;

  @UiThread
  public RecommendGoodsDetailActivity_ViewBinding(RecommendGoodsDetailActivity target) {
    // Looks up views in the window decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendGoodsDetailActivity_ViewBinding(final RecommendGoodsDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.topGap = Utils.findRequiredViewAsType(source, R.id.topGap, "field 'topGap'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", AutoLoadMoreRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    backButton = view;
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
    RecommendGoodsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.topGap = null;
    target.listView = null;

    // Clearing the listener drops the captured reference to the activity.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
