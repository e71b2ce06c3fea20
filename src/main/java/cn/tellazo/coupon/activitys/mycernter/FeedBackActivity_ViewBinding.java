/*
 * Connects FeedBackActivity's annotated fields and click method to the views in its layout, and
 * disconnects them in unbind. The constructor looks up each required view by id, which fails if a
 * view is missing from the layout. It routes the back and submit views to target.click through
 * ButterKnife's DebouncingOnClickListener, which drops a repeat click that comes too soon after
 * the last one. Once the views are bound, unbind clears the fields and listeners.
 */
package cn.tellazo.coupon.activitys.mycernter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.view.GrideViewInScrollView;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View ivBackView;

  private View submitView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // The window's decor view serves as the root when views are looked up by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.uploadPicCount = Utils.findRequiredViewAsType(source, R.id.uploadPicCount, "field 'uploadPicCount'", TextView.class);
    target.picsGridView = Utils.findRequiredViewAsType(source, R.id.picsGridView, "field 'picsGridView'", GrideViewInScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    // The view is kept so that unbind can remove its click listener.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'click'");
    submitView = view;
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
    FeedBackActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves no view references held by the activity after unbinding.
    target.title = null;
    target.input = null;
    target.count = null;
    target.uploadPicCount = null;
    target.picsGridView = null;

    // Clearing the listeners stops the views from calling into the activity once it is unbound.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
