/*
 * Connects HomePageFragment to its layout. The constructor looks up each required view in source
 * and assigns the six view fields. It also points the seven clickable views at target.click
 * through debouncing listeners. Each clickable view is kept in a field of its own so that unbind
 * can detach its listener later. unbind clears both the target fields and the listeners and must
 * be called at most once.
 */
package cn.tellazo.coupon.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.view.BaseViewPager;
import com.alexfactory.android.base.view.GrideViewInScrollView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  /**
   * The saved clickable views exist only so unbind can reach them. Buttons that have no field on
   * target could not be reached any other way.
   */
  private View showAllTypesBtnView;

  private View closeAllTypeBtnView;

  private View myCodeBtnView;

  private View messageBtnView;

  private View searchFrameView;

  private View getCouponBtnView;

  private View guideBtnView;

  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    View view;
    // Views that are both a field and a click target are found once with findRequiredView and then
    // cast with castView. The description names both uses, so the error for a missing view reports
    // the field and the method.
    view = Utils.findRequiredView(source, R.id.showAllTypesBtn, "field 'showAllTypesBtn' and method 'click'");
    target.showAllTypesBtn = Utils.castView(view, R.id.showAllTypesBtn, "field 'showAllTypesBtn'", ImageView.class);
    showAllTypesBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is a final parameter so the anonymous listener can capture it.
        target.click(v);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which finds and casts in one step.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", BaseViewPager.class);
    target.allTypesFrame = Utils.findRequiredViewAsType(source, R.id.allTypesFrame, "field 'allTypesFrame'", LinearLayout.class);
    target.allTypesGridView = Utils.findRequiredViewAsType(source, R.id.allTypesGridView, "field 'allTypesGridView'", GrideViewInScrollView.class);
    view = Utils.findRequiredView(source, R.id.closeAllTypeBtn, "field 'closeAllTypeBtn' and method 'click'");
    target.closeAllTypeBtn = Utils.castView(view, R.id.closeAllTypeBtn, "field 'closeAllTypeBtn'", ImageView.class);
    closeAllTypeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Buttons bound only to the method have no field on target, so the description mentions just
    // method 'click'.
    view = Utils.findRequiredView(source, R.id.myCodeBtn, "method 'click'");
    myCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.messageBtn, "method 'click'");
    messageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchFrame, "method 'click'");
    searchFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.getCouponBtn, "method 'click'");
    getCouponBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.guideBtn, "method 'click'");
    guideBtnView = view;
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
    HomePageFragment target = this.target;
    // The guard makes a second unbind fail loudly instead of acting on fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its view without holding on to it.
    target.showAllTypesBtn = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.allTypesFrame = null;
    target.allTypesGridView = null;
    target.closeAllTypeBtn = null;

    // Each listener captures target, so the listener is removed before its saved view is dropped;
    // otherwise the view would keep the fragment reachable.
    showAllTypesBtnView.setOnClickListener(null);
    showAllTypesBtnView = null;
    closeAllTypeBtnView.setOnClickListener(null);
    closeAllTypeBtnView = null;
    myCodeBtnView.setOnClickListener(null);
    myCodeBtnView = null;
    messageBtnView.setOnClickListener(null);
    messageBtnView = null;
    searchFrameView.setOnClickListener(null);
    searchFrameView = null;
    getCouponBtnView.setOnClickListener(null);
    getCouponBtnView = null;
    guideBtnView.setOnClickListener(null);
    guideBtnView = null;
  }
}
