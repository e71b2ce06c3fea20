/*
 * Stores SetInfoActivity's title and input views in its fields. Taps on both the back and save
 * buttons go to the same click method, which tells them apart by view id. Create it after
 * setContentView. unbind clears everything and throws if it is called again.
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

/**
 * Binds the title and input of SetInfoActivity and routes the back and save taps to its click
 * method; unbind undoes all of it.
 */
public class SetInfoActivity_ViewBinding implements Unbinder {
  private SetInfoActivity target;

  /**
   * Both clickable views are kept so that unbind can remove their listeners.
   */
  private View ivBackView;
  private View saveView;

  @UiThread
  public SetInfoActivity_ViewBinding(SetInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetInfoActivity_ViewBinding(final SetInfoActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    // Throws at bind time if the layout has no R.id.input or that view is not an EditText.
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'click'");
    saveView = view;
    // Debounced like the back button: taps that come before the main thread has moved past an
    // earlier one are dropped.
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
    SetInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.input = null;

    // Removing the listeners drops the anonymous classes that still capture the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
