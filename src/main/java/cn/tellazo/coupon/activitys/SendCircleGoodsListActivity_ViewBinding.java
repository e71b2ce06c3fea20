/*
 * Stores the title bar text and the list from SendCircleGoodsListActivity's layout in the
 * activity's fields, and sends taps on the back button to the activity's click method. The
 * one-argument constructor searches the window's decor view, so the activity must have called
 * setContentView first. unbind clears the fields and the listener, and it may run only once.
 */
package cn.tellazo.coupon.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;

/**
 * Binds the title and list of SendCircleGoodsListActivity and routes the back tap to its click
 * method; unbind undoes all of it.
 */
public class SendCircleGoodsListActivity_ViewBinding implements Unbinder {
  private SendCircleGoodsListActivity target;

  /**
   * Kept only so that unbind can remove the listener it set on the back button.
   */
  private View ivBackView;

  @UiThread
  public SendCircleGoodsListActivity_ViewBinding(SendCircleGoodsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendCircleGoodsListActivity_ViewBinding(final SendCircleGoodsListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or has another view type,
    // and the quoted field name appears in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", AutoLoadMoreRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendCircleGoodsListActivity target = this.target;
    // A second unbind fails here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
