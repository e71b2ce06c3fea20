/*
 * Wires MainPageActivity's five tab views and its pager to the activity's fields, and routes tab
 * clicks to target.click, following ButterKnife's Unbinder contract. The constructor finds each
 * required view, casts it to TextImageBubble, stores it on the target and keeps a private
 * reference so unbind can remove the click listener later. unbind may run only once: it clears the
 * target's fields and every listener, and a second call throws IllegalStateException.
 */
package cn.tellazo.coupon.activitys.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.view.BaseViewPager;
import com.alexfactory.android.base.view.TextImageBubble;

public class MainPageActivity_ViewBinding implements Unbinder {
  private MainPageActivity target;

  private View viewHome;

  private View viewType;

  private View viewSearch;

  private View viewSendCircle;

  private View viewMy;

  @UiThread
  public MainPageActivity_ViewBinding(MainPageActivity target) {
    // Uses the decor view, so the layout must be set before binding, as onCreate does before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainPageActivity_ViewBinding(final MainPageActivity target, View source) {
    this.target = target;

    View view;
    // Each tab id is both a bound field and a click source; a missing id makes findRequiredView
    // fail during binding instead of later.
    view = Utils.findRequiredView(source, R.id.home, "field 'home' and method 'click'");
    target.home = Utils.castView(view, R.id.home, "field 'home'", TextImageBubble.class);
    viewHome = view;
    // DebouncingOnClickListener drops a second tap that arrives before the first has been handled,
    // so a rapid double tap on a tab calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.type, "field 'type' and method 'click'");
    target.type = Utils.castView(view, R.id.type, "field 'type'", TextImageBubble.class);
    viewType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'click'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", TextImageBubble.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendCircle, "field 'sendCircle' and method 'click'");
    target.sendCircle = Utils.castView(view, R.id.sendCircle, "field 'sendCircle'", TextImageBubble.class);
    viewSendCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my, "field 'my' and method 'click'");
    target.my = Utils.castView(view, R.id.my, "field 'my'", TextImageBubble.class);
    viewMy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The pager has no click handler, so it is bound as a plain field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", BaseViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before clearing, so a repeated call fails the check above.
    this.target = null;

    target.home = null;
    target.type = null;
    target.search = null;
    target.sendCircle = null;
    target.my = null;
    target.viewPager = null;

    viewHome.setOnClickListener(null);
    viewHome = null;
    viewType.setOnClickListener(null);
    viewType = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewSendCircle.setOnClickListener(null);
    viewSendCircle = null;
    viewMy.setOnClickListener(null);
    viewMy = null;
  }
}
