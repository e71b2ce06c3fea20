/*
 * Connects CreateGoodsShareActivity's fields and its click method to the views of a layout. The
 * constructor looks up each id under the source view, casts it to the field's type and stores it
 * on the target, and keeps every clickable view in a field of its own. Each listener passes the
 * tapped view to target.click, so click must tell the buttons apart by view id. unbind may run
 * once only; after it the target's fields and the listeners are cleared.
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

/**
 * Binds the views of CreateGoodsShareActivity (the same ids as CreateShareActivity) and routes every
 * button tap to its click method; unbind undoes all of it.
 */
public class CreateGoodsShareActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private CreateGoodsShareActivity target;

  /**
   * Kept only so that unbind can remove the listeners. The click-only views have no target field
   * and are reachable only through these.
   */
  private View tklBtnView;
  private View linkBtnView;
  private View ivCodeBtnView;
  private View shareBtnView;
  private View ivBackView;
  private View copyTklBtnView;
  private View wechatBtnView;
  private View wechatCircleBtnView;
  private View qqBtnView;
  private View qqZoneBtnView;
  private View savePicBtnView;

  @UiThread
  public CreateGoodsShareActivity_ViewBinding(CreateGoodsShareActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGoodsShareActivity_ViewBinding(final CreateGoodsShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the member in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_titleBarText, "field 'title'", TextView.class);
    target.shareTopFrame = Utils.findRequiredViewAsType(source, R.id.shareTopFrame, "field 'shareTopFrame'", RoundLayout.class);
    // ivCodeBtn is both a field and a click source, so the view is found once, cast for the field
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.ivCodeBtn, "field 'ivCodeBtn' and method 'click'");
    target.ivCodeBtn = Utils.castView(view, R.id.ivCodeBtn, "field 'ivCodeBtn'", LinearLayout.class);
    ivCodeBtnView = view;
    // DebouncingOnClickListener ignores a tap that comes right after another one, so a quick
    // double tap does not run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linkBtn, "field 'linkBtn' and method 'click'");
    target.linkBtn = Utils.castView(view, R.id.linkBtn, "field 'linkBtn'", LinearLayout.class);
    linkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tklBtn, "field 'tklBtn' and method 'click'");
    target.tklBtn = Utils.castView(view, R.id.tklBtn, "field 'tklBtn'", LinearLayout.class);
    tklBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.shareFrame = Utils.findRequiredViewAsType(source, R.id.shareFrame, "field 'shareFrame'", ScrollView.class);
    // The field goodsName is bound to id title, while the field title holds tv_titleBarText; the
    // two must not be swapped.
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.title, "field 'goodsName'", TextView.class);
    target.picTitle = Utils.findRequiredViewAsType(source, R.id.picTitle, "field 'picTitle'", TextView.class);
    target.picsContainer = Utils.findRequiredViewAsType(source, R.id.picsContainer, "field 'picsContainer'", LinearLayout.class);
    target.tklPic = Utils.findRequiredViewAsType(source, R.id.tklPic, "field 'tklPic'", ImageView.class);
    target.linkPic = Utils.findRequiredViewAsType(source, R.id.linkPic, "field 'linkPic'", ImageView.class);
    target.ivCodePic = Utils.findRequiredViewAsType(source, R.id.ivCodePic, "field 'ivCodePic'", ImageView.class);
    target.shareGoodsPic = Utils.findRequiredViewAsType(source, R.id.shareGoodsPic, "field 'shareGoodsPic'", ImageView.class);
    target.shareGoodsTitle = Utils.findRequiredViewAsType(source, R.id.shareGoodsTitle, "field 'shareGoodsTitle'", TextView.class);
    target.shareGoodsPrice = Utils.findRequiredViewAsType(source, R.id.shareGoodsPrice, "field 'shareGoodsPrice'", TextView.class);
    target.shareGoodsOldPrice = Utils.findRequiredViewAsType(source, R.id.shareGoodsOldPrice, "field 'shareGoodsOldPrice'", TextView.class);
    target.shareIvCode = Utils.findRequiredViewAsType(source, R.id.shareIvCode, "field 'shareIvCode'", ImageView.class);
    target.shareCoupon = Utils.findRequiredViewAsType(source, R.id.shareCoupon, "field 'shareCoupon'", TextView.class);
    // From here on the views are click-only: they set no target field and are held only by this
    // binding.
    view = Utils.findRequiredView(source, R.id.shareBtn, "method 'click'");
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    ivBackView = view;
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
    view = Utils.findRequiredView(source, R.id.savePicBtn, "method 'click'");
    savePicBtnView = view;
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
    CreateGoodsShareActivity target = this.target;
    // this.target is cleared before anything else, so a second call fails at once instead of
    // working on stale fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the target's references to the views; the activity must not use
    // them after unbind.
    target.title = null;
    target.shareTopFrame = null;
    target.ivCodeBtn = null;
    target.linkBtn = null;
    target.tklBtn = null;
    target.content = null;
    target.shareFrame = null;
    target.goodsName = null;
    target.picTitle = null;
    target.picsContainer = null;
    target.tklPic = null;
    target.linkPic = null;
    target.ivCodePic = null;
    target.shareGoodsPic = null;
    target.shareGoodsTitle = null;
    target.shareGoodsPrice = null;
    target.shareGoodsOldPrice = null;
    target.shareIvCode = null;
    target.shareCoupon = null;

    // Listeners are removed so that taps after unbind no longer reach the activity.
    tklBtnView.setOnClickListener(null);
    tklBtnView = null;
    linkBtnView.setOnClickListener(null);
    linkBtnView = null;
    ivCodeBtnView.setOnClickListener(null);
    ivCodeBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    copyTklBtnView.setOnClickListener(null);
    copyTklBtnView = null;
    wechatBtnView.setOnClickListener(null);
    wechatBtnView = null;
    wechatCircleBtnView.setOnClickListener(null);
    wechatCircleBtnView = null;
    qqBtnView.setOnClickListener(null);
    qqBtnView = null;
    qqZoneBtnView.setOnClickListener(null);
    qqZoneBtnView = null;
    savePicBtnView.setOnClickListener(null);
    savePicBtnView = null;
  }
}
