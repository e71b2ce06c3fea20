/*
 * The constructor stores the title and grid views found under the source view on the activity and
 * gives iv_back and confirm debounced listeners. Both listeners call the same click method, which
 * switches on view id. unbind drops the target first, so it can run only once, then clears both
 * fields and detaches both listeners.
 */
package cn.tellazo.coupon.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

/**
 * Binds the title and picture grid of ImageEditActivity and routes the back and confirm taps to its
 * click method; unbind undoes all of it.
 */
public class ImageEditActivity_ViewBinding implements Unbinder {
  private ImageEditActivity target;

  /**
   * These two views are kept only so that unbind can detach their listeners.
   */
  private View ivBackView;
  private View confirmView;

  @UiThread
  public ImageEditActivity_ViewBinding(ImageEditActivity target) {
    // Uses the decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageEditActivity_ViewBinding(final ImageEditActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    // Throws if picGrid is missing or is not a GridView, naming the field in the message.
    target.picGrid = Utils.findRequiredViewAsType(source, R.id.picGrid, "field 'picGrid'", GridView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'click'");
    confirmView = view;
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
    ImageEditActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.picGrid = null;

    // Removing the listeners stops a late tap from calling click on an unbound activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
