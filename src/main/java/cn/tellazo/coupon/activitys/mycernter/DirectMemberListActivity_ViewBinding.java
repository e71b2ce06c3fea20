/*
 * Binds DirectMemberListActivity's header views, member list and empty view from the layout, and
 * routes taps on the back button to the activity's click method through a debouncing listener. The
 * constructor must run after setContentView, because every lookup is required and throws if an id
 * is missing or a view has another class. unbind() nulls all seven view fields on the activity,
 * removes the back listener, and throws if it has already run.
 */
package cn.tellazo.coupon.activitys.mycernter;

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

public class DirectMemberListActivity_ViewBinding implements Unbinder {
  private DirectMemberListActivity target;

  /**
   * Only the back button keeps a separate reference, because it is the one view here with a
   * listener to remove later.
   */
  private View backView;

  @UiThread
  public DirectMemberListActivity_ViewBinding(DirectMemberListActivity target) {
    // The decor view is the lookup root, so all ids must be present somewhere in the window's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DirectMemberListActivity_ViewBinding(final DirectMemberListActivity target, View source) {
    this.target = target;

    View view;
    target.tv_titleBarText = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'tv_titleBarText'", TextView.class);
    target.headPic = Utils.findRequiredViewAsType(source, R.id.headPic, "field 'headPic'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", TextView.class);
    target.memberNum = Utils.findRequiredViewAsType(source, R.id.memberNum, "field 'memberNum'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", AutoLoadMoreRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    // iv_back is bound only for its click method; the activity has no field for it.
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
    DirectMemberListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() throw instead of touching views a second
    // time.
    this.target = null;

    target.tv_titleBarText = null;
    target.headPic = null;
    target.name = null;
    target.level = null;
    target.memberNum = null;
    target.listView = null;
    target.emptyView = null;

    // Removing the listener drops the captured activity reference held by the back button.
    backView.setOnClickListener(null);
    backView = null;
  }
}
