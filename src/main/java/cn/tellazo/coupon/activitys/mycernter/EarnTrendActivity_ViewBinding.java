/*
 * Copies six views from EarnTrendActivity's layout into its fields and sends back-button taps to
 * click. The one-argument constructor searches the window's decor view, so setContentView must
 * have run before it. unbind nulls the fields and removes the listener, and a second call throws.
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

/**
 * Binds the views of EarnTrendActivity and routes the back tap to its click method; unbind undoes
 * all of it.
 */
public class EarnTrendActivity_ViewBinding implements Unbinder {
  private EarnTrendActivity target;

  /**
   * Held so that unbind can remove the listener it set.
   */
  private View ivBackView;

  @UiThread
  public EarnTrendActivity_ViewBinding(EarnTrendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EarnTrendActivity_ViewBinding(final EarnTrendActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup throws if the id is absent or has the wrong view type, naming the field in the
    // message. A layout change therefore shows up at bind time, not later as a null field.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.personInfoFrame = Utils.findRequiredViewAsType(source, R.id.personInfoFrame, "field 'personInfoFrame'", LinearLayout.class);
    target.uid = Utils.findRequiredViewAsType(source, R.id.uid, "field 'uid'", TextView.class);
    target.memberNum = Utils.findRequiredViewAsType(source, R.id.memberNum, "field 'memberNum'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", AutoLoadMoreRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    ivBackView = view;
    // The debouncing listener drops taps that come before the main thread has moved past the
    // previous one, so a quick double tap calls click once.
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
    EarnTrendActivity target = this.target;
    // A repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.personInfoFrame = null;
    target.uid = null;
    target.memberNum = null;
    target.listView = null;
    target.emptyView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
