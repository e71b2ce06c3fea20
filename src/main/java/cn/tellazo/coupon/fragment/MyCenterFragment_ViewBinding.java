/*
 * Wiring for MyCenterFragment. The constructor assigns the eight profile views and, for each of
 * the twelve entry views, keeps the view in its own field and attaches a DebouncingOnClickListener
 * that calls click with the tapped view. unbind reverses both, nulling the fragment's fields and
 * removing every listener, and a second call throws. The ids here must match the @BindView and
 * @OnClick ids on the fragment, or the lookups throw when the binding is created.
 */
package cn.tellazo.coupon.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.view.CircleImageView;

/**
 * Assigns the profile views from the layout and sends a tap on each entry to click. A missing id
 * or a wrong view type throws here.
 */
public class MyCenterFragment_ViewBinding implements Unbinder {
  private MyCenterFragment target;

  /**
   * The entry views are held here only so that unbind can detach their listeners; the fragment
   * itself has no fields for them.
   */
  private View viewMemberCenterBtn;
  private View viewAllOrderBtn;
  private View viewPaidOrderBtn;
  private View viewSettledOrderBtn;
  private View viewInvalidOrderBtn;
  private View viewMyTeamBtn;
  private View viewMyCollectionBtn;
  private View viewEarnRankingBtn;
  private View viewShareEarningBtn;
  private View viewInviteShareBtn;
  private View viewWithdrawBtn;
  private View viewSettingBtn;

  @UiThread
  public MyCenterFragment_ViewBinding(final MyCenterFragment target, View source) {
    this.target = target;

    // A single local is reused for every entry lookup before each view is stored in its own field.
    View view;
    // findRequiredViewAsType throws, naming "field 'headPic'", when the id is missing or the view
    // is not a CircleImageView.
    target.headPic = Utils.findRequiredViewAsType(source, R.id.headPic, "field 'headPic'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.inviteCode, "field 'inviteCode'", TextView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", TextView.class);
    target.allMoney = Utils.findRequiredViewAsType(source, R.id.allMoney, "field 'allMoney'", TextView.class);
    target.monthMoney = Utils.findRequiredViewAsType(source, R.id.monthMoney, "field 'monthMoney'", TextView.class);
    target.todayMoney = Utils.findRequiredViewAsType(source, R.id.todayMoney, "field 'todayMoney'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    // findRequiredView checks only that the view exists; the description names the click method
    // for the error message.
    view = Utils.findRequiredView(source, R.id.memberCenterBtn, "method 'click'");
    viewMemberCenterBtn = view;
    // The debouncing listener ignores a tap that comes too soon after the one before it, so a
    // double tap opens a single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, and click chooses the action by its id.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.allOrderBtn, "method 'click'");
    viewAllOrderBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.paidOrderBtn, "method 'click'");
    viewPaidOrderBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settledOrderBtn, "method 'click'");
    viewSettledOrderBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invalidOrderBtn, "method 'click'");
    viewInvalidOrderBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The binding treats all twelve entries alike; what each one does is decided by click alone.
    view = Utils.findRequiredView(source, R.id.myTeamBtn, "method 'click'");
    viewMyTeamBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myCollectionBtn, "method 'click'");
    viewMyCollectionBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.earnRankingBtn, "method 'click'");
    viewEarnRankingBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareEarningBtn, "method 'click'");
    viewShareEarningBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inviteShareBtn, "method 'click'");
    viewInviteShareBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdrawBtn, "method 'click'");
    viewWithdrawBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The last of the twelve entries; its id also appears in the @OnClick list on click.
    view = Utils.findRequiredView(source, R.id.settingBtn, "method 'click'");
    viewSettingBtn = view;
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
    // A local copy lets the fields be cleared after this.target is set to null.
    MyCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind throw.
    this.target = null;

    // After this, the fragment's view fields are null, so code such as showProfile must not run
    // against them until the views are bound again.
    target.headPic = null;
    target.name = null;
    target.inviteCode = null;
    target.level = null;
    target.allMoney = null;
    target.monthMoney = null;
    target.todayMoney = null;
    target.balance = null;

    // Removing each listener stops taps on a view that is still attached from reaching the
    // fragment after unbind.
    viewMemberCenterBtn.setOnClickListener(null);
    viewMemberCenterBtn = null;
    viewAllOrderBtn.setOnClickListener(null);
    viewAllOrderBtn = null;
    viewPaidOrderBtn.setOnClickListener(null);
    viewPaidOrderBtn = null;
    viewSettledOrderBtn.setOnClickListener(null);
    viewSettledOrderBtn = null;
    viewInvalidOrderBtn.setOnClickListener(null);
    viewInvalidOrderBtn = null;
    viewMyTeamBtn.setOnClickListener(null);
    viewMyTeamBtn = null;
    viewMyCollectionBtn.setOnClickListener(null);
    viewMyCollectionBtn = null;
    viewEarnRankingBtn.setOnClickListener(null);
    viewEarnRankingBtn = null;
    viewShareEarningBtn.setOnClickListener(null);
    viewShareEarningBtn = null;
    viewInviteShareBtn.setOnClickListener(null);
    viewInviteShareBtn = null;
    viewWithdrawBtn.setOnClickListener(null);
    viewWithdrawBtn = null;
    viewSettingBtn.setOnClickListener(null);
    viewSettingBtn = null;
  }
}
