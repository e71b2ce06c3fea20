/*
 * Links MessageCenterActivity's view fields and its click handler to views found under a root
 * view, and undoes the link in unbind. The one-argument constructor uses the activity window's
 * decor view as that root. The two-argument constructor looks up each required view by id and
 * assigns five fields. It then attaches a DebouncingOnClickListener to the back, system and
 * notification buttons, each forwarding to target.click. Those three views are kept so unbind can
 * remove their listeners; unbind may run only once.
 */
package cn.tellazo.coupon.activitys.main;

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

public class MessageCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private MessageCenterActivity target;

  private View backView;
  private View systemMessageView;
  private View notificationMessageView;

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view is of
    // another class, and the quoted text names the field in that error.
    target.topGap = Utils.findRequiredViewAsType(source, R.id.topGap, "field 'topGap'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backPic, "field 'backBtn'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", AutoLoadMoreRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    View view;
    // iv_back is bound only for its click; the backBtn field uses the separate id backPic.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    backView = view;
    // DebouncingOnClickListener ignores a rapid second tap, so a double tap does not open the next
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.systemMessageBtn, "method 'click'");
    systemMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notificationMessageBtn, "method 'click'");
    notificationMessageView = view;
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
    MessageCenterActivity target = this.target;
    // A second call fails here instead of clearing fields on an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topGap = null;
    target.title = null;
    target.backBtn = null;
    target.listView = null;
    target.emptyView = null;

    // Listeners are removed before the references are dropped, so these views no longer reach the
    // activity through the anonymous listeners.
    backView.setOnClickListener(null);
    backView = null;
    systemMessageView.setOnClickListener(null);
    systemMessageView = null;
    notificationMessageView.setOnClickListener(null);
    notificationMessageView = null;
  }
}
