/*
 * Links MessageListActivity's title, list and empty-view fields to views found under a root view,
 * and sends debounced clicks on the back button to target.click. The one-argument constructor uses
 * the activity's decor view as that root. unbind clears the three fields and the back listener,
 * and throws if it is called a second time.
 */
package cn.tellazo.coupon.activitys.main;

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

public class MessageListActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private MessageListActivity target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View backView;

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageListActivity_ViewBinding(final MessageListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", AutoLoadMoreRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    View view;
    // iv_back is a click target only and has no matching field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    backView = view;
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
    MessageListActivity target = this.target;
    // Fails on a second call instead of touching an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listView = null;
    target.emptyView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
