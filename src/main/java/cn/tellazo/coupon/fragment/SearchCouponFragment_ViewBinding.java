/*
 * Butter Knife binding for SearchCouponFragment. The constructor finds six views in the inflated
 * layout, assigns them to the fragment's fields and routes the search and paste buttons to
 * target.click through debouncing listeners. unbind undoes all of this.
 */
package cn.tellazo.coupon.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.view.TransparentToolBar;
import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;

public class SearchCouponFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, which sets it to null and uses that null as the marker that
   * bindings were cleared.
   */
  private SearchCouponFragment target;

  /**
   * Kept only so unbind can detach the click listener from this button.
   */
  private View searchBtnView;

  private View pasteBtnView;

  @UiThread
  public SearchCouponFragment_ViewBinding(final SearchCouponFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted field
    // name is used in that error message.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", TransparentToolBar.class);
    target.clipboardFrame = Utils.findRequiredViewAsType(source, R.id.clipboardFrame, "field 'clipboardFrame'", RelativeLayout.class);
    target.clipboardContent = Utils.findRequiredViewAsType(source, R.id.clipboardContent, "field 'clipboardContent'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", AutoLoadMoreRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.searchBtn, "method 'click'");
    searchBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive within its debounce window after an
    // accepted click, so a quick double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pasteBtn, "method 'click'");
    pasteBtnView = view;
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
    SearchCouponFragment target = this.target;
    // A second unbind call fails here instead of silently clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.clipboardFrame = null;
    target.clipboardContent = null;
    target.input = null;
    target.listView = null;

    // Removing the listeners drops their references to the fragment, because each anonymous
    // listener captures the target.
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    pasteBtnView.setOnClickListener(null);
    pasteBtnView = null;
  }
}
