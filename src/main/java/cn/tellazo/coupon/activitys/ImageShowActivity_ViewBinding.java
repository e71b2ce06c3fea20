/*
 * One view, pic, is both the bound ImageView field and the click source: the constructor finds it,
 * casts it, stores it and attaches a debounced listener that calls click. unbind nulls target
 * first, so a second call throws, and then clears the field and the listener.
 */
package cn.tellazo.coupon.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

/**
 * Binds the picture of ImageShowActivity and routes its tap to the click method; unbind undoes it.
 */
public class ImageShowActivity_ViewBinding implements Unbinder {
  private ImageShowActivity target;

  /**
   * Kept so that unbind can detach the listener after the target's field is cleared.
   */
  private View picView;

  @UiThread
  public ImageShowActivity_ViewBinding(ImageShowActivity target) {
    // Looks the view up in the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageShowActivity_ViewBinding(final ImageShowActivity target, View source) {
    this.target = target;

    View view;
    // Found once and used for both the field and the listener; the call throws if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.pic, "field 'pic' and method 'click'");
    // castView throws if the view is not an ImageView, naming the field.
    target.pic = Utils.castView(view, R.id.pic, "field 'pic'", ImageView.class);
    picView = view;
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
    ImageShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic = null;

    // Detaching the listener stops a tap after unbind from reaching the activity.
    picView.setOnClickListener(null);
    picView = null;
  }
}
