/*
 * Connects CreateShareActivity to its layout. The constructor looks up nineteen views by id into
 * the activity's fields and puts a debounced click listener on eleven views, each of which
 * forwards to the activity's click(View). Lookups start from the given root view, and for the
 * one-argument constructor that root is the window's decor view, so binding must happen after the
 * content view is set. unbind undoes this once: it nulls the activity's fields, detaches every
 * listener and drops its own references, and a second call throws.
 */
package cn.tellazo.coupon.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.widget.RoundLayout;

public class CreateShareActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null and uses that null to reject a second call.
   */
  private CreateShareActivity target;

  /**
   * Each of these holds a clicked view only so unbind can remove its listener. Three of them
   * (tklBtn, ivCodeBtn, linkBtn) are also stored in activity fields and the rest are not.
   */
  private View tklBtnView;
  private View ivCodeBtnView;
  private View linkBtnView;
  private View backBtnView;
  private View copyTklBtnView;
  private View shareBtnView;
  private View savePicBtnView;
  private View wechatBtnView;
  private View wechatCircleBtnView;
  private View qqBtnView;
  private View qqZoneBtnView;

  @UiThread
  public CreateShareActivity_ViewBinding(CreateShareActivity target) {
    // The decor view is the root of the whole window, so every id below is searched across the
    // activity's full view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateShareActivity_ViewBinding(final CreateShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException with the quoted description when the id
    // is absent or the view has another type, so a layout change that drops or retypes any of
    // these views fails at bind time. The field title reads tv_titleBarText, while goodsName reads
    // the view whose id is title.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.picTitle = Utils.findRequiredViewAsType(source, R.id.picTitle, "field 'picTitle'", TextView.class);
    target.picsContainer = Utils.findRequiredViewAsType(source, R.id.picsContainer, "field 'picsContainer'", LinearLayout.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.title, "field 'goodsName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    // The lookup and the cast are split because the same View must be stored in the field and also
    // given a listener. The description names both uses, so a missing-view error says which one
    // needed it.
    view = Utils.findRequiredView(source, R.id.tklBtn, "field 'tklBtn' and method 'click'");
    target.tklBtn = Utils.castView(view, R.id.tklBtn, "field 'tklBtn'", LinearLayout.class);
    // Kept here so unbind can still reach the view after it has nulled the activity field.
    tklBtnView = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until a re-enable step it
    // posts to the main thread has run, so a quick double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here forwards to the same click(View) and passes the tapped view, so the
        // activity has to tell the buttons apart by that view.
        target.click(p0);
      }
    });
    target.tklPic = Utils.findRequiredViewAsType(source, R.id.tklPic, "field 'tklPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivCodeBtn, "field 'ivCodeBtn' and method 'click'");
    target.ivCodeBtn = Utils.castView(view, R.id.ivCodeBtn, "field 'ivCodeBtn'", LinearLayout.class);
    ivCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ivCodePic = Utils.findRequiredViewAsType(source, R.id.ivCodePic, "field 'ivCodePic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.linkBtn, "field 'linkBtn' and method 'click'");
    target.linkBtn = Utils.castView(view, R.id.linkBtn, "field 'linkBtn'", LinearLayout.class);
    linkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.linkPic = Utils.findRequiredViewAsType(source, R.id.linkPic, "field 'linkPic'", ImageView.class);
    // shareFrame through shareCoupon are stored without listeners; of the views read into fields,
    // only the three button layouts above get one.
    target.shareFrame = Utils.findRequiredViewAsType(source, R.id.shareFrame, "field 'shareFrame'", ScrollView.class);
    target.shareTopFrame = Utils.findRequiredViewAsType(source, R.id.shareTopFrame, "field 'shareTopFrame'", RoundLayout.class);
    target.shareGoodsPic = Utils.findRequiredViewAsType(source, R.id.shareGoodsPic, "field 'shareGoodsPic'", ImageView.class);
    target.shareIvCode = Utils.findRequiredViewAsType(source, R.id.shareIvCode, "field 'shareIvCode'", ImageView.class);
    target.shareGoodsTitle = Utils.findRequiredViewAsType(source, R.id.shareGoodsTitle, "field 'shareGoodsTitle'", TextView.class);
    target.shareGoodsPrice = Utils.findRequiredViewAsType(source, R.id.shareGoodsPrice, "field 'shareGoodsPrice'", TextView.class);
    target.shareGoodsOldPrice = Utils.findRequiredViewAsType(source, R.id.shareGoodsOldPrice, "field 'shareGoodsOldPrice'", TextView.class);
    target.shareCoupon = Utils.findRequiredViewAsType(source, R.id.shareCoupon, "field 'shareCoupon'", TextView.class);
    // From here on the views get a listener but no activity field, so the binder's own reference
    // is the only one kept. The description names just the method in a missing-view error.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copyTklBtn, "method 'click'");
    copyTklBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareBtn, "method 'click'");
    shareBtnView = view;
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
    // Copied to a local so the field can go null first, marking the binder as spent, while this
    // call still clears the activity through the copy.
    CreateShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any read of these fields in the activity finds null instead of a
    // view from the old layout.
    target.title = null;
    target.picTitle = null;
    target.picsContainer = null;
    target.goodsName = null;
    target.content = null;
    target.tklBtn = null;
    target.tklPic = null;
    target.ivCodeBtn = null;
    target.ivCodePic = null;
    target.linkBtn = null;
    target.linkPic = null;
    target.shareFrame = null;
    target.shareTopFrame = null;
    target.shareGoodsPic = null;
    target.shareIvCode = null;
    target.shareGoodsTitle = null;
    target.shareGoodsPrice = null;
    target.shareGoodsOldPrice = null;
    target.shareCoupon = null;

    // Each listener is an anonymous class holding the activity, so clearing it removes the view's
    // path back to the activity before the reference is dropped.
    tklBtnView.setOnClickListener(null);
    tklBtnView = null;
    ivCodeBtnView.setOnClickListener(null);
    ivCodeBtnView = null;
    linkBtnView.setOnClickListener(null);
    linkBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    copyTklBtnView.setOnClickListener(null);
    copyTklBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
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
