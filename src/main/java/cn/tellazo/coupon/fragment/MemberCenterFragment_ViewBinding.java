/*
 * Connects MemberCenterFragment's annotated fields and its click method to views in an inflated
 * layout, and later disconnects them. The constructor looks up every view by id in source, checks
 * its type and stores it in the matching field of target. It then attaches debouncing listeners to
 * three buttons, which forward taps to target.click. unbind may run once after construction: it
 * nulls every field the constructor set and removes the three listeners, and a second call throws.
 */
package cn.tellazo.coupon.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.view.CircleImageView;

/**
 * Keeps the target and the three clickable views so that unbind can reach them after the
 * constructor returns.
 */
public class MemberCenterFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here is how a repeated unbind is detected.
     */
    private MemberCenterFragment target;

    /**
     * Kept only so unbind can remove the listeners attached to these three views.
     */
    private View viewVipRightBtn;
    private View viewEarnMoneyGuide;
    private View viewSaveMoneyGuide;

    /**
     * Runs on the UI thread, since it reads and modifies views. Each required lookup throws
     * IllegalStateException when the id is absent from source or the view has another type, so a
     * layout missing one of these ids fails at binding time.
     */
    @UiThread
    public MemberCenterFragment_ViewBinding(final MemberCenterFragment target, View source) {
        this.target = target;

        // Reused for each of the three click targets in turn.
        View view;
        // The string argument only names the field in the error message raised when the lookup
        // fails.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.headPic = Utils.findRequiredViewAsType(source, R.id.headPic, "field 'headPic'", CircleImageView.class);
        target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", TextView.class);
        target.levelPic = Utils.findRequiredViewAsType(source, R.id.levelPic, "field 'levelPic'", ImageView.class);
        // right1 to right7 become the commission slots that the fragment gathers into a list right
        // after binding.
        target.right1 = Utils.findRequiredViewAsType(source, R.id.right1, "field 'right1'", LinearLayout.class);
        target.right2 = Utils.findRequiredViewAsType(source, R.id.right2, "field 'right2'", LinearLayout.class);
        target.right3 = Utils.findRequiredViewAsType(source, R.id.right3, "field 'right3'", LinearLayout.class);
        target.right4 = Utils.findRequiredViewAsType(source, R.id.right4, "field 'right4'", LinearLayout.class);
        target.right5 = Utils.findRequiredViewAsType(source, R.id.right5, "field 'right5'", LinearLayout.class);
        target.right6 = Utils.findRequiredViewAsType(source, R.id.right6, "field 'right6'", LinearLayout.class);
        target.right7 = Utils.findRequiredViewAsType(source, R.id.right7, "field 'right7'", LinearLayout.class);
        target.rightTitle1 = Utils.findRequiredViewAsType(source, R.id.rightTitle1, "field 'rightTitle1'", TextView.class);
        target.rightTitle2 = Utils.findRequiredViewAsType(source, R.id.rightTitle2, "field 'rightTitle2'", TextView.class);
        target.rightTitle3 = Utils.findRequiredViewAsType(source, R.id.rightTitle3, "field 'rightTitle3'", TextView.class);
        target.rightTitle4 = Utils.findRequiredViewAsType(source, R.id.rightTitle4, "field 'rightTitle4'", TextView.class);
        target.rightTitle5 = Utils.findRequiredViewAsType(source, R.id.rightTitle5, "field 'rightTitle5'", TextView.class);
        target.rightTitle6 = Utils.findRequiredViewAsType(source, R.id.rightTitle6, "field 'rightTitle6'", TextView.class);
        target.rightTitle7 = Utils.findRequiredViewAsType(source, R.id.rightTitle7, "field 'rightTitle7'", TextView.class);
        target.rightInfo1 = Utils.findRequiredViewAsType(source, R.id.rightInfo1, "field 'rightInfo1'", TextView.class);
        target.rightInfo2 = Utils.findRequiredViewAsType(source, R.id.rightInfo2, "field 'rightInfo2'", TextView.class);
        target.rightInfo3 = Utils.findRequiredViewAsType(source, R.id.rightInfo3, "field 'rightInfo3'", TextView.class);
        target.rightInfo4 = Utils.findRequiredViewAsType(source, R.id.rightInfo4, "field 'rightInfo4'", TextView.class);
        target.rightInfo5 = Utils.findRequiredViewAsType(source, R.id.rightInfo5, "field 'rightInfo5'", TextView.class);
        target.rightInfo6 = Utils.findRequiredViewAsType(source, R.id.rightInfo6, "field 'rightInfo6'", TextView.class);
        target.rightInfo7 = Utils.findRequiredViewAsType(source, R.id.rightInfo7, "field 'rightInfo7'", TextView.class);
        // sRight, rightName and rightPic run from 1 to 8, one more than the commission slots,
        // matching the fragment's eight-entry perk lists.
        target.sRight1 = Utils.findRequiredViewAsType(source, R.id.sRight1, "field 'sRight1'", LinearLayout.class);
        target.sRight2 = Utils.findRequiredViewAsType(source, R.id.sRight2, "field 'sRight2'", LinearLayout.class);
        target.sRight3 = Utils.findRequiredViewAsType(source, R.id.sRight3, "field 'sRight3'", LinearLayout.class);
        target.sRight4 = Utils.findRequiredViewAsType(source, R.id.sRight4, "field 'sRight4'", LinearLayout.class);
        target.sRight5 = Utils.findRequiredViewAsType(source, R.id.sRight5, "field 'sRight5'", LinearLayout.class);
        target.sRight6 = Utils.findRequiredViewAsType(source, R.id.sRight6, "field 'sRight6'", LinearLayout.class);
        target.sRight7 = Utils.findRequiredViewAsType(source, R.id.sRight7, "field 'sRight7'", LinearLayout.class);
        target.sRight8 = Utils.findRequiredViewAsType(source, R.id.sRight8, "field 'sRight8'", LinearLayout.class);
        target.rightName1 = Utils.findRequiredViewAsType(source, R.id.rightName1, "field 'rightName1'", TextView.class);
        target.rightName2 = Utils.findRequiredViewAsType(source, R.id.rightName2, "field 'rightName2'", TextView.class);
        target.rightName3 = Utils.findRequiredViewAsType(source, R.id.rightName3, "field 'rightName3'", TextView.class);
        target.rightName4 = Utils.findRequiredViewAsType(source, R.id.rightName4, "field 'rightName4'", TextView.class);
        target.rightName5 = Utils.findRequiredViewAsType(source, R.id.rightName5, "field 'rightName5'", TextView.class);
        target.rightName6 = Utils.findRequiredViewAsType(source, R.id.rightName6, "field 'rightName6'", TextView.class);
        target.rightName7 = Utils.findRequiredViewAsType(source, R.id.rightName7, "field 'rightName7'", TextView.class);
        target.rightName8 = Utils.findRequiredViewAsType(source, R.id.rightName8, "field 'rightName8'", TextView.class);
        target.rightPic1 = Utils.findRequiredViewAsType(source, R.id.rightPic1, "field 'rightPic1'", ImageView.class);
        target.rightPic2 = Utils.findRequiredViewAsType(source, R.id.rightPic2, "field 'rightPic2'", ImageView.class);
        target.rightPic3 = Utils.findRequiredViewAsType(source, R.id.rightPic3, "field 'rightPic3'", ImageView.class);
        target.rightPic4 = Utils.findRequiredViewAsType(source, R.id.rightPic4, "field 'rightPic4'", ImageView.class);
        target.rightPic5 = Utils.findRequiredViewAsType(source, R.id.rightPic5, "field 'rightPic5'", ImageView.class);
        target.rightPic6 = Utils.findRequiredViewAsType(source, R.id.rightPic6, "field 'rightPic6'", ImageView.class);
        target.rightPic7 = Utils.findRequiredViewAsType(source, R.id.rightPic7, "field 'rightPic7'", ImageView.class);
        target.rightPic8 = Utils.findRequiredViewAsType(source, R.id.rightPic8, "field 'rightPic8'", ImageView.class);
        target.earnMoney = Utils.findRequiredViewAsType(source, R.id.earnMoney, "field 'earnMoney'", TextView.class);
        target.saveMoney = Utils.findRequiredViewAsType(source, R.id.saveMoney, "field 'saveMoney'", TextView.class);
        target.upgradeFrame = Utils.findRequiredViewAsType(source, R.id.upgradeFrame, "field 'upgradeFrame'", LinearLayout.class);
        // The id upgradeInfo1 feeds the field upgradedInfo1; the names differ by one letter, so a
        // rename on either side must keep this pairing.
        target.upgradedInfo1 = Utils.findRequiredViewAsType(source, R.id.upgradeInfo1, "field 'upgradedInfo1'", TextView.class);
        target.upgradedInfo2 = Utils.findRequiredViewAsType(source, R.id.upgradeInfo2, "field 'upgradedInfo2'", TextView.class);
        target.upgradedInfo3 = Utils.findRequiredViewAsType(source, R.id.upgradeInfo3, "field 'upgradedInfo3'", TextView.class);
        target.memberSelected = Utils.findRequiredViewAsType(source, R.id.memberSelected, "field 'memberSelected'", LinearLayout.class);
        target.goodsPic = Utils.findRequiredViewAsType(source, R.id.goodsPic, "field 'goodsPic'", ImageView.class);
        // DebouncingOnClickListener ignores a tap that closely follows an earlier one, so a quick
        // double tap calls click once.
        view = Utils.findRequiredView(source, R.id.vipRightBtn, "method 'click'");
        viewVipRightBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The tapped view is passed through because click switches on its id, which lets
                // one method serve all three buttons.
                target.click(v);
            }
        });
        // Same wiring as the rights button; click tells the buttons apart by id.
        view = Utils.findRequiredView(source, R.id.earnMoneyGuide, "method 'click'");
        viewEarnMoneyGuide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // Last of the three buttons, again forwarding to the shared click method.
        view = Utils.findRequiredView(source, R.id.saveMoneyGuide, "method 'click'");
        viewSaveMoneyGuide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    /**
     * Clears this.target before anything else and throws if it is already null, so a second call
     * fails at once instead of clearing twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        MemberCenterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the view tree; fragment code that
        // reads them afterwards sees null.
        target.swipeRefreshLayout = null;
        target.name = null;
        target.headPic = null;
        target.level = null;
        target.levelPic = null;
        target.right1 = null;
        target.right2 = null;
        target.right3 = null;
        target.right4 = null;
        target.right5 = null;
        target.right6 = null;
        target.right7 = null;
        target.rightTitle1 = null;
        target.rightTitle2 = null;
        target.rightTitle3 = null;
        target.rightTitle4 = null;
        target.rightTitle5 = null;
        target.rightTitle6 = null;
        target.rightTitle7 = null;
        target.rightInfo1 = null;
        target.rightInfo2 = null;
        target.rightInfo3 = null;
        target.rightInfo4 = null;
        target.rightInfo5 = null;
        target.rightInfo6 = null;
        target.rightInfo7 = null;
        target.sRight1 = null;
        target.sRight2 = null;
        target.sRight3 = null;
        target.sRight4 = null;
        target.sRight5 = null;
        target.sRight6 = null;
        target.sRight7 = null;
        target.sRight8 = null;
        target.rightName1 = null;
        target.rightName2 = null;
        target.rightName3 = null;
        target.rightName4 = null;
        target.rightName5 = null;
        target.rightName6 = null;
        target.rightName7 = null;
        target.rightName8 = null;
        target.rightPic1 = null;
        target.rightPic2 = null;
        target.rightPic3 = null;
        target.rightPic4 = null;
        target.rightPic5 = null;
        target.rightPic6 = null;
        target.rightPic7 = null;
        target.rightPic8 = null;
        target.earnMoney = null;
        target.saveMoney = null;
        target.upgradeFrame = null;
        target.upgradedInfo1 = null;
        target.upgradedInfo2 = null;
        target.upgradedInfo3 = null;
        target.memberSelected = null;
        target.goodsPic = null;

        // Removing the listeners stops taps on views that outlive the binding from reaching
        // target.click. Each view field is read for the removal before it is nulled.
        viewVipRightBtn.setOnClickListener(null);
        viewVipRightBtn = null;
        viewEarnMoneyGuide.setOnClickListener(null);
        viewEarnMoneyGuide = null;
        viewSaveMoneyGuide.setOnClickListener(null);
        viewSaveMoneyGuide = null;
    }
}
