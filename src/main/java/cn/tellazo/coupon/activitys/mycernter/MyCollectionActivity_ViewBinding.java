/*
 * Connects MyCollectionActivity's title, list and empty view fields and its back-button handler to
 * the layout, and disconnects them in unbind. Each view is a required lookup by id. The back view
 * forwards to target.click through ButterKnife's DebouncingOnClickListener, which drops repeat
 * clicks that come too soon after the last one.
 */
package cn.tellazo.coupon.activitys.mycernter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;

public class MyCollectionActivity_ViewBinding implements Unbinder {
  private MyCollectionActivity target;

  private View ivBackView;

  @UiThread
  public MyCollectionActivity_ViewBinding(MyCollectionActivity target) {
    // The window's decor view serves as the root when views are looked up by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollectionActivity_ViewBinding(final MyCollectionActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", AutoLoadMoreRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    // The view is kept so that unbind can remove its click listener.
    ivBackView = view;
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
    MyCollectionActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listView = null;
    target.emptyView = null;

    // Removing the listener stops the back view from calling into the unbound activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
