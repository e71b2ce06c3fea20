/*
 * Wires a TextActivity to its layout. The constructor finds the text and title views and the back
 * button under a root view, stores them in the activity's fields and forwards back-button taps to
 * target.click. unbind undoes all of this and may run only once.
 */
package cn.tellazo.coupon.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

public class TextActivity_ViewBinding implements Unbinder {
  private TextActivity target;

  private View ivBackView;

  @UiThread
  public TextActivity_ViewBinding(TextActivity target) {
    // With no root given, the search runs over the window's decor view, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextActivity_ViewBinding(final TextActivity target, View source) {
    this.target = target;

    View view;
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    ivBackView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach click.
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
    TextActivity target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.title = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
