/*
 * Connects MultiGoodsShareActivity to its layout. The constructor finds seven views by id and
 * stores them in the activity's fields, then gives each of the six buttons a listener that
 * forwards to the activity's click method. unbind reverses this: it clears the fields and
 * listeners and drops the activity reference, and it may run only once.
 */
package cn.tellazo.coupon.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.widget.RoundLayout;

public class MultiGoodsShareActivity_ViewBinding implements Unbinder {

    /**
     * Set while bound; unbind sets it to null, which marks the bindings as cleared.
     */
    private MultiGoodsShareActivity target;

    /**
     * Button views kept so unbind can detach their listeners.
     */
    private View cancelBtnView;
    private View savePicBtnView;
    private View wechatBtnView;
    private View wechatCircleBtnView;
    private View qqBtnView;
    private View qqZoneBtnView;

    /**
     * Looks views up in the activity's window decor view, so the layout must already be set, as
     * onCreate does before ButterKnife.bind.
     */
    @UiThread
    public MultiGoodsShareActivity_ViewBinding(MultiGoodsShareActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MultiGoodsShareActivity_ViewBinding(MultiGoodsShareActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, if the id is missing or the view is of
        // another type.
        target.shareTopFrame = Utils.findRequiredViewAsType(source, R.id.shareTopFrame, "field 'shareTopFrame'", RoundLayout.class);
        target.shareGoodsPic = Utils.findRequiredViewAsType(source, R.id.shareGoodsPic, "field 'shareGoodsPic'", ImageView.class);
        target.shareIvCode = Utils.findRequiredViewAsType(source, R.id.shareIvCode, "field 'shareIvCode'", ImageView.class);
        target.shareGoodsTitle = Utils.findRequiredViewAsType(source, R.id.shareGoodsTitle, "field 'shareGoodsTitle'", TextView.class);
        target.shareGoodsPrice = Utils.findRequiredViewAsType(source, R.id.shareGoodsPrice, "field 'shareGoodsPrice'", TextView.class);
        target.shareGoodsOldPrice = Utils.findRequiredViewAsType(source, R.id.shareGoodsOldPrice, "field 'shareGoodsOldPrice'", TextView.class);
        target.shareCoupon = Utils.findRequiredViewAsType(source, R.id.shareCoupon, "field 'shareCoupon'", TextView.class);

        cancelBtnView = Utils.findRequiredView(source, R.id.cancelBtn, "method 'click'");
        // Debounced listener: repeat taps that arrive before the debounce resets are not passed on
        // to click.
        cancelBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        savePicBtnView = Utils.findRequiredView(source, R.id.savePicBtn, "method 'click'");
        savePicBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        wechatBtnView = Utils.findRequiredView(source, R.id.wechatBtn, "method 'click'");
        wechatBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        wechatCircleBtnView = Utils.findRequiredView(source, R.id.wechatCircleBtn, "method 'click'");
        wechatCircleBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        qqBtnView = Utils.findRequiredView(source, R.id.qqBtn, "method 'click'");
        qqBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        qqZoneBtnView = Utils.findRequiredView(source, R.id.qqZoneBtn, "method 'click'");
        qqZoneBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiGoodsShareActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shareTopFrame = null;
        target.shareGoodsPic = null;
        target.shareIvCode = null;
        target.shareGoodsTitle = null;
        target.shareGoodsPrice = null;
        target.shareGoodsOldPrice = null;
        target.shareCoupon = null;

        // Listeners are detached before the references are dropped, so the buttons no longer call
        // into the activity.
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
