/*
 * Links WithdrawRecordActivity's annotated fields and its click method to views. The constructor
 * looks up the title text, list and empty view by id, failing if one is missing or has the wrong
 * type, and routes back-icon taps through a debouncing listener to click(). unbind undoes this by
 * nulling the fields and removing the listener, and it may run only once.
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

public class WithdrawRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call hits the check and throws
   * IllegalStateException.
   */
  private WithdrawRecordActivity target;

  /**
   * Kept so that unbind can remove the listener it set.
   */
  private View backButton;

  @UiThread
  public WithdrawRecordActivity_ViewBinding(WithdrawRecordActivity target) {
    // Searches the whole window decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawRecordActivity_ViewBinding(final WithdrawRecordActivity target, View source) {
    this.target = target;

    View view;
    target.tv_titleBarText = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'tv_titleBarText'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", AutoLoadMoreRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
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
    WithdrawRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_titleBarText = null;
    target.listView = null;
    target.emptyView = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
