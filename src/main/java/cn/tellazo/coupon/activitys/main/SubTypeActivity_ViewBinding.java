/*
 * Connects a SubTypeActivity to the views of its layout: the constructor looks up each required
 * view by id, stores it in the activity's fields, and hooks the five sort tabs and the back button
 * to the activity's single click(View) method. Views that carry listeners are also kept in this
 * object's own fields so unbind() can later detach those listeners. unbind() may run only once;
 * afterwards the activity's view fields are null again.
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

public class SubTypeActivity_ViewBinding implements Unbinder {
  private SubTypeActivity target;

  /**
   * allTabView and the View fields below hold the same views that receive click listeners, so
   * unbind() can clear those listeners later.
   */
  private View allTabView;

  private View saleTabView;

  private View isNewTabView;

  private View couponPriceTabView;

  private View priceTabView;

  private View backView;

  /**
   * Binds against the window's decor view, so the activity must already have called
   * setContentView, or the required lookups fail.
   */
  @UiThread
  public SubTypeActivity_ViewBinding(SubTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubTypeActivity_ViewBinding(final SubTypeActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.topGap = Utils.findRequiredViewAsType(source, R.id.topGap, "field 'topGap'", TextView.class);
    // Each tab is fetched once as a plain View, cast into the activity's LinearLayout field and
    // given a listener, so one object serves both roles.
    view = Utils.findRequiredView(source, R.id.allTab, "field 'allTab' and method 'click'");
    target.allTab = Utils.castView(view, R.id.allTab, "field 'allTab'", LinearLayout.class);
    allTabView = view;
    // Every listener forwards to target.click(v), so click must branch on v.getId() to tell the
    // tabs and the back button apart; rapid repeat taps are debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.saleTab, "field 'saleTab' and method 'click'");
    target.saleTab = Utils.castView(view, R.id.saleTab, "field 'saleTab'", LinearLayout.class);
    saleTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.isNewTab, "field 'isNewTab' and method 'click'");
    target.isNewTab = Utils.castView(view, R.id.isNewTab, "field 'isNewTab'", LinearLayout.class);
    isNewTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.couponPriceTab, "field 'couponPriceTab' and method 'click'");
    target.couponPriceTab = Utils.castView(view, R.id.couponPriceTab, "field 'couponPriceTab'", LinearLayout.class);
    couponPriceTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.priceTab, "field 'priceTab' and method 'click'");
    target.priceTab = Utils.castView(view, R.id.priceTab, "field 'priceTab'", LinearLayout.class);
    priceTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.couponUpIcon = Utils.findRequiredViewAsType(source, R.id.couponUpIcon, "field 'couponUpIcon'", ImageView.class);
    target.couponDownIcon = Utils.findRequiredViewAsType(source, R.id.couponDownIcon, "field 'couponDownIcon'", ImageView.class);
    target.priceUpIcon = Utils.findRequiredViewAsType(source, R.id.priceUpIcon, "field 'priceUpIcon'", ImageView.class);
    target.priceDownIcon = Utils.findRequiredViewAsType(source, R.id.priceDownIcon, "field 'priceDownIcon'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", AutoLoadMoreRecyclerView.class);
    // iv_back has no field in the activity, only the click method, so it is kept solely in
    // backView.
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
    // Copying target to a local and nulling the field first makes a second unbind() throw instead
    // of clearing twice.
    SubTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.topGap = null;
    target.allTab = null;
    target.saleTab = null;
    target.isNewTab = null;
    target.couponPriceTab = null;
    target.priceTab = null;
    target.couponUpIcon = null;
    target.couponDownIcon = null;
    target.priceUpIcon = null;
    target.priceDownIcon = null;
    target.listView = null;

    // Each anonymous listener captured the activity, so removing it drops the view's path back to
    // the activity.
    allTabView.setOnClickListener(null);
    allTabView = null;
    saleTabView.setOnClickListener(null);
    saleTabView = null;
    isNewTabView.setOnClickListener(null);
    isNewTabView = null;
    couponPriceTabView.setOnClickListener(null);
    couponPriceTabView = null;
    priceTabView.setOnClickListener(null);
    priceTabView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
