/*
 * Assigns RealTimeSaleActivity's annotated views and its back-button click handler, and removes
 * them on unbind. The constructor finds each id in the source view, checks its type and stores it
 * in the matching field. The single-argument form uses the activity window's decor view as the
 * source. unbind must be called at most once: it clears every field and detaches the click
 * listener.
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

public class RealTimeSaleActivity_ViewBinding implements Unbinder {
  private RealTimeSaleActivity target;

  /**
   * Holds the clickable back view so unbind can detach its listener.
   */
  private View backView;

  @UiThread
  public RealTimeSaleActivity_ViewBinding(RealTimeSaleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealTimeSaleActivity_ViewBinding(final RealTimeSaleActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws an error that names the quoted field.
    target.topGap = Utils.findRequiredViewAsType(source, R.id.topGap, "field 'topGap'", TextView.class);
    target.titleBarFrame = Utils.findRequiredViewAsType(source, R.id.titleBarFrame, "field 'titleBarFrame'", LinearLayout.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backPic, "field 'backBtn'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", AutoLoadMoreRecyclerView.class);
    // Clicks on iv_back pass through DebouncingOnClickListener, which drops rapid repeats, before
    // reaching target.click.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    backView = view;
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
    RealTimeSaleActivity target = this.target;
    // Nulling target makes any later unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topGap = null;
    target.titleBarFrame = null;
    target.backBtn = null;
    target.title = null;
    target.text = null;
    target.listView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
