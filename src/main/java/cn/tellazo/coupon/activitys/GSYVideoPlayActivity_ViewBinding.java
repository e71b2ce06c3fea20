/*
 * Binds the activity's player field to the videoPlayer view, typed as StandardGSYVideoPlayer.
 * unbind sets that field back to null and may run only once per binding.
 */
package cn.tellazo.coupon.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoPlayActivity_ViewBinding implements Unbinder {
  private GSYVideoPlayActivity target;

  @UiThread
  public GSYVideoPlayActivity_ViewBinding(GSYVideoPlayActivity target) {
    // Uses the window's decor view as the root in which the player is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GSYVideoPlayActivity_ViewBinding(GSYVideoPlayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming field 'player', when the view is absent or of another
    // type.
    target.player = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'player'", StandardGSYVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GSYVideoPlayActivity target = this.target;
    // The target is cleared first, so a second unbind finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.player = null;
  }
}
