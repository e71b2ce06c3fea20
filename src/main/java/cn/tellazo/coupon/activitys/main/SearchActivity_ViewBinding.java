/*
 * Connects SearchActivity's annotated fields and its click method to the views of a layout. The
 * constructor finds each required view by id, casts it into the matching field, and gives four
 * buttons debouncing listeners that all forward to target.click. Those button views are kept in
 * their own fields so that unbind can detach the listeners and clear every field. unbind can run
 * only once: a second call finds target null and throws.
 */
package cn.tellazo.coupon.activitys.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.widget.TagLayout;
import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View clearKeyBtnView;

  private View deleteBtnView;

  private View backView;

  private View searchBtnView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // When no root is given, lookups search the activity window's decor view, which covers the
    // whole inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field, so the error raised for a missing or mistyped view
    // says which binding failed.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.defaultFrame = Utils.findRequiredViewAsType(source, R.id.defaultFrame, "field 'defaultFrame'", LinearLayout.class);
    target.searchResultFrame = Utils.findRequiredViewAsType(source, R.id.searchResultFrame, "field 'searchResultFrame'", RelativeLayout.class);
    target.goodsListView = Utils.findRequiredViewAsType(source, R.id.goodsListView, "field 'goodsListView'", AutoLoadMoreRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.inputKey = Utils.findRequiredViewAsType(source, R.id.inputKey, "field 'inputKey'", EditText.class);
    // clearKeyBtn is both a field and a click source. The view is found once, cast into the field
    // and also kept for later listener removal.
    view = Utils.findRequiredView(source, R.id.clearKeyBtn, "field 'clearKeyBtn' and method 'click'");
    target.clearKeyBtn = Utils.castView(view, R.id.clearKeyBtn, "field 'clearKeyBtn'", ImageView.class);
    clearKeyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'click'");
    target.deleteBtn = Utils.castView(view, R.id.deleteBtn, "field 'deleteBtn'", ImageView.class);
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tags = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tags'", TagLayout.class);
    target.historyListView = Utils.findRequiredViewAsType(source, R.id.historyListView, "field 'historyListView'", ListView.class);
    // The back and search buttons are bound only for clicks and get no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchBtn, "method 'click'");
    searchBtnView = view;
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
    SearchActivity target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of running the clean-up a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.defaultFrame = null;
    target.searchResultFrame = null;
    target.goodsListView = null;
    target.emptyView = null;
    target.inputKey = null;
    target.clearKeyBtn = null;
    target.deleteBtn = null;
    target.tags = null;
    target.historyListView = null;

    // Removing the listeners stops these views from holding listeners that call into the activity.
    clearKeyBtnView.setOnClickListener(null);
    clearKeyBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
  }
}
