/*
 * Finds the video view and loading label under a root view and stores them in VideoPlayActivity's
 * fields. unbind clears them again and may run only once. There are no click listeners to install.
 */
package cn.tellazo.coupon.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // The window's decor view is used as the root when none is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is missing or the view has another type, so
    // the field is never left null.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.loadingText, "field 'loadingText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    // target is null after a first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.loadingText = null;
  }
}
