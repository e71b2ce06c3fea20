/*
 * The personal center page. lazyLoad marks the page as loaded and requests the profile, and
 * onPause with onResume schedules one repeat request for every later return. The response is
 * parsed with Gson into MyEarningBean and written into the bound views. Taps on the entries reach
 * click through the generated binding, which opens screens through the host activity cast to
 * ActivityJumper; the member and order entries go to FragmentHostActivity with a "fragment" key
 * and a title.
 */
package cn.tellazo.coupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.EarnRankingActivity;
import cn.tellazo.coupon.activitys.FragmentHostActivity;
import cn.tellazo.coupon.activitys.MyEarnShareActivity;
import cn.tellazo.coupon.activitys.mycernter.MyCollectionActivity;
import cn.tellazo.coupon.activitys.mycernter.MyTeamActivity;
import cn.tellazo.coupon.activitys.mycernter.SettingActivity;
import cn.tellazo.coupon.activitys.mycernter.ShareEarningActivity;
import cn.tellazo.coupon.activitys.mycernter.WithdrawActivity;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.base.util.ToastUtil;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.MyEarningBean;

import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;
import com.alexfactory.android.base.view.CircleImageView;
import com.google.gson.Gson;

/**
 * 我的: the user and his earnings (AppConfig.urlMyProfile), and one entry for each screen of the
 * user's account. The profile is loaded when the page is first shown and again each time the
 * screen comes back, so a login made from one of the entries, or a withdrawal, shows up.
 */
public class MyCenterFragment extends BaseLazyLoadFragment {

    @BindView(R.id.headPic)
    CircleImageView headPic;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.inviteCode)
    TextView inviteCode;
    @BindView(R.id.level)
    TextView level;
    @BindView(R.id.allMoney)
    TextView allMoney;
    @BindView(R.id.monthMoney)
    TextView monthMoney;
    @BindView(R.id.todayMoney)
    TextView todayMoney;
    @BindView(R.id.balance)
    TextView balance;

    private View rootView;

    /**
     * No placeholders are set, so the head picture stays unchanged while loading and when a load
     * fails.
     */
    private ImageLoader imageLoader = new ImageLoader();
    /**
     * loaded turns true only once lazyLoad has run. Since needReload copies it on pause, a pause
     * before the first lazy load does not lead to an extra request.
     */
    private boolean loaded = false;
    private boolean needReload = false;

    /**
     * The arguments Bundle is empty, as the page takes no parameters.
     */
    public static MyCenterFragment newInstance() {
        MyCenterFragment fragment = new MyCenterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_center, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void lazyLoad() {
        // Set before the request, so a pause while the request is running still arms a reload.
        loaded = true;
        loadProfile();
    }

    @Override
    public void onPause() {
        super.onPause();
        // For example, the page is shown and loaded is true; the user opens withdraw, onPause sets
        // needReload, and on return onResume requests once and clears it.
        needReload = loaded;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load is lazyLoad's; a return to the screen after it reloads.
        if (needReload) {
            needReload = false;
            loadProfile();
        }
    }

    private void loadProfile() {
        // Only onSuccess is overridden; every other outcome is left to ResponseCallback.
        HttpClient.request(getContext(), AppConfig.urlMyProfile, new ResponseCallback(getActivity()) {
            @Override
            public void onSuccess(String data) {
                // Gson returns null for empty input, which leads to the toast; malformed JSON
                // throws from fromJson and is not caught here.
                MyEarningBean bean = new Gson().fromJson(data, MyEarningBean.class);
                if (bean != null) {
                    showProfile(bean);
                } else {
                    ToastUtil.show("获取数据失败");
                }
            }
        }, null);
    }

    private void showProfile(MyEarningBean bean) {
        // When user is missing, the header keeps its old values while the money fields are still
        // written.
        if (bean.user != null) {
            imageLoader.load(headPic, bean.user.headimg);
            name.setText(bean.user.nickname);
            // Built by string concatenation, so a null iv_code shows as the text "null" after the
            // label.
            inviteCode.setText("邀请码 " + bean.user.iv_code);
            level.setText(bean.user.level_txt);
        }
        allMoney.setText(bean.all_money);
        monthMoney.setText(bean.month_money);
        todayMoney.setText(bean.today_money);
        balance.setText(bean.money);
    }

    /**
     * The host activity must implement ActivityJumper.
     */
    @OnClick({R.id.memberCenterBtn, R.id.allOrderBtn, R.id.paidOrderBtn, R.id.settledOrderBtn, R.id.invalidOrderBtn,
            R.id.myTeamBtn, R.id.myCollectionBtn, R.id.earnRankingBtn, R.id.shareEarningBtn, R.id.inviteShareBtn,
            R.id.withdrawBtn, R.id.settingBtn})
    public void click(View view) {
        // The cast runs before the switch, so a host that is not an ActivityJumper throws
        // ClassCastException on every tap.
        ActivityJumper jumper = (ActivityJumper) getActivity();
        switch (view.getId()) {
            case R.id.memberCenterBtn: {
                Bundle bundle = new Bundle();
                bundle.putString("fragment", "member");
                bundle.putString("title", "会员中心");
                jumper.jumpActivity(FragmentHostActivity.class, bundle, true);
                break;
            }
            // The four order entries differ only in the type, 0 to 3, and the title.
            case R.id.allOrderBtn:
                openOrders(0, "全部订单");
                break;
            case R.id.paidOrderBtn:
                openOrders(1, "已付款订单");
                break;
            case R.id.settledOrderBtn:
                openOrders(2, "已结算订单");
                break;
            case R.id.invalidOrderBtn:
                openOrders(3, "已失效订单");
                break;
            // The remaining entries open their activity with no extras.
            case R.id.myTeamBtn:
                jumper.jumpActivity(MyTeamActivity.class, null, true);
                break;
            case R.id.myCollectionBtn:
                jumper.jumpActivity(MyCollectionActivity.class, null, true);
                break;
            case R.id.earnRankingBtn:
                jumper.jumpActivity(EarnRankingActivity.class, null, true);
                break;
            case R.id.shareEarningBtn:
                jumper.jumpActivity(ShareEarningActivity.class, null, true);
                break;
            case R.id.inviteShareBtn:
                jumper.jumpActivity(MyEarnShareActivity.class, null, true);
                break;
            case R.id.withdrawBtn:
                jumper.jumpActivity(WithdrawActivity.class, null, true);
                break;
            case R.id.settingBtn:
                jumper.jumpActivity(SettingActivity.class, null, true);
                break;
        }
    }

    /**
     * type is OrderListFragment's: 0 all, 1 paid, 2 settled, 3 invalid.
     */
    private void openOrders(int type, String title) {
        // Same Bundle shape as the member center entry, plus the int "type".
        Bundle bundle = new Bundle();
        bundle.putString("fragment", "order");
        bundle.putInt("type", type);
        bundle.putString("title", title);
        ((ActivityJumper) getActivity()).jumpActivity(FragmentHostActivity.class, bundle, true);
    }
}
