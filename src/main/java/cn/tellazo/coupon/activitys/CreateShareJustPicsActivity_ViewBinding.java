/*
 * Connects CreateShareJustPicsActivity to its layout. The constructor stores the preview ImageView
 * in shareGoodsPic and gives six buttons a debounced listener that forwards to the activity's
 * click(View). unbind may run once: it nulls that field, removes all six listeners and drops the
 * binder's view references.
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

public class CreateShareJustPicsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second call throws instead of clearing twice.
   */
  private CreateShareJustPicsActivity target;

  /**
   * Held only so unbind can remove the listeners; the activity keeps no field for these buttons.
   */
  private View cancelBtnView;
  private View savePicBtnView;
  private View wechatBtnView;
  private View wechatCircleBtnView;
  private View qqBtnView;
  private View qqZoneBtnView;

  @UiThread
  public CreateShareJustPicsActivity_ViewBinding(CreateShareJustPicsActivity target) {
    // Searching from the decor view covers the whole window, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateShareJustPicsActivity_ViewBinding(final CreateShareJustPicsActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field when the layout lacks the id or the view is
    // not an ImageView.
    target.shareGoodsPic = Utils.findRequiredViewAsType(source, R.id.shareGoodsPic, "field 'shareGoodsPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'click'");
    cancelBtnView = view;
    // After one click, clicks on all debounced views are ignored until the main thread runs the
    // re-enable step this listener posts, which keeps a quick double tap from starting two runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.savePicBtn, "method 'click'");
    savePicBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechatBtn, "method 'click'");
    wechatBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechatCircleBtn, "method 'click'");
    wechatCircleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqBtn, "method 'click'");
    qqBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqZoneBtn, "method 'click'");
    qqZoneBtnView = view;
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
    // The local copy lets the field go null first, marking the binder as spent, while the
    // activity's field is still cleared through the copy.
    CreateShareJustPicsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareGoodsPic = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // classes.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    savePicBtnView.setOnClickListener(null);
    savePicBtnView = null;
    wechatBtnView.setOnClickListener(null);
    wechatBtnView = null;
    wechatCircleBtnView.setOnClickListener(null);
    wechatCircleBtnView = null;
    qqBtnView.setOnClickListener(null);
    qqBtnView = null;
    qqZoneBtnView.setOnClickListener(null);
    qqZoneBtnView = null;
  }
}
