/*
 * Hosts the app's main tabs in a pager that does not swipe. onCreate requests the app config, and
 * when that request finishes, initFragments builds six fragments, sets the adapter, registers the
 * logout receiver and may open registration if an invite code is stored. Until then, fragments is
 * null and the pager has no adapter. Tab clicks choose a pager page, onResume reacts to clipboard
 * text on the home and search pages, and back must be pressed twice within a second to leave.
 */
package cn.tellazo.coupon.activitys.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.WellCouponApplication;
import cn.tellazo.coupon.activitys.login.RegisterActivity;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.util.ClipboardUtils;
import cn.tellazo.coupon.base.util.DialogUtils;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.base.util.PreferenceUtils;
import cn.tellazo.coupon.base.util.ToastUtil;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.fragment.EmptyFragment;
import cn.tellazo.coupon.fragment.HomePageFragment;
import cn.tellazo.coupon.fragment.MyCenterFragment;
import cn.tellazo.coupon.fragment.SearchCouponFragment;
import cn.tellazo.coupon.fragment.SendCirclePageFragment;
import cn.tellazo.coupon.fragment.RecommendFragment;
import cn.tellazo.coupon.model.AppConfigBean;

import com.alexfactory.android.base.adapter.BaseFragmentAdapter;
import com.alexfactory.android.base.fragment.BaseFragment;
import com.alexfactory.android.base.view.BaseViewPager;
import com.alexfactory.android.base.view.TextImageBubble;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MainPageActivity extends NetBaseAppCompatActivity {
    @BindView(R.id.home)
    TextImageBubble home;

    @BindView(R.id.type)
    TextImageBubble type;

    @BindView(R.id.search)
    TextImageBubble search;

    @BindView(R.id.sendCircle)
    TextImageBubble sendCircle;

    @BindView(R.id.my)
    TextImageBubble my;

    @BindView(R.id.viewPager)
    BaseViewPager viewPager;
    private ArrayList<BaseFragment> fragments;
    private FragmentManager fragmentManager;
    private BaseFragmentAdapter fragmentAdapter;
    private LogoutReceiver logoutReceiver;
    private String inviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        ButterKnife.bind(this);
        setStatusBarColor(this, android.R.color.transparent);
        setAndroidNativeLightStatusBar(this, true);
        fetchAppConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page 0 offers to search the clipboard text through SubTypeActivity. Page 2 hands the
        // clipboard text to the search fragment, which sits at index 2 of fragments.
        if (viewPager != null) {
            if (viewPager.getCurrentItem() == 0) {
                checkClipboardContent(new DialogUtils.OnTextConfirmListener() {
                    @Override
                    public void onConfirm(String text) {
                        Bundle bundle = new Bundle();
                        bundle.putString("keyword", text);
                        jumpActivity(SubTypeActivity.class, bundle,false);
                    }
                });
            } else if (viewPager.getCurrentItem() == 2) {
                String content = ClipboardUtils.getClipboardText(this);
                ((SearchCouponFragment) fragments.get(2)).showClipboardContent(content);
            }
        }
    }

    @OnClick({R.id.home, R.id.type, R.id.search, R.id.sendCircle, R.id.my})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.home:
                home.setCheck(this, view.getId());

                viewPager.setCurrentItem(0, false);

                break;
            case R.id.type:
                type.setCheck(this, view.getId());

                viewPager.setCurrentItem(1,false);

                break;
            case R.id.search:
                search.setCheck(this, view.getId());

                viewPager.setCurrentItem(2,false);

                break;
            case R.id.sendCircle:
                sendCircle.setCheck(this, view.getId());

                viewPager.setCurrentItem(3,false);

                break;
            // The my tab goes to index 5, past the empty fragment at 4, and switches only when
            // isLogin() returns true; otherwise the current page stays.
            case R.id.my:
                if (isLogin()) {
                    my.setCheck(this, view.getId());

                    viewPager.setCurrentItem(5,false);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 接收器只在配置请求结束后才注册
        if (logoutReceiver != null) {
            unregisterReceiver(logoutReceiver);
        }
    }

    private AppConfigBean appConfig;
    private void fetchAppConfig() {
        // The parsed config is published through WellCouponApplication.appConfig. initFragments
        // runs in onFinish rather than onSuccess, so building the tabs is tied to the request
        // ending, not to its result.
        HttpClient.post(this, AppConfig.urlAppFunctionIo, new ResponseCallback(this) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                appConfig = new Gson().fromJson(json, AppConfigBean.class);
                WellCouponApplication.appConfig = appConfig;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                initFragments();
            }
        }, null);
    }

    private void initFragments() {
        // Tabs change only through click, never by swiping.
        viewPager.setCanScroll(false);

        fragments = new ArrayList<>();

        fragmentManager = getSupportFragmentManager();

        // This order fixes the indices used by click and onResume: 0 home, 1 recommend, 2 search,
        // 3 send-circle, 4 empty, 5 my center.
        fragments.add(HomePageFragment.newInstance());
        fragments.add(RecommendFragment.newInstance());
        fragments.add(SearchCouponFragment.newInstance());
        fragments.add(SendCirclePageFragment.newInstance());
        fragments.add(EmptyFragment.newInstance());
        fragments.add(MyCenterFragment.newInstance());

        fragmentAdapter = new BaseFragmentAdapter(fragmentManager, fragments);

        viewPager.setAdapter(fragmentAdapter);

        logoutReceiver = new LogoutReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.tellazo.coupon.action.ACTION_LOGOUT");
        registerReceiver(logoutReceiver, intentFilter);
        // A stored invite code sends the user straight to RegisterActivity, passing it as ivCode.
        inviteCode = PreferenceUtils.getString("inviteCode");
        if(!TextUtils.isEmpty(inviteCode)){
            Bundle bundle = new Bundle();
            bundle.putString("ivCode",inviteCode);
            jumpActivity(RegisterActivity.class,bundle,false);
        }
    }

    /**
     * Reacts to the ACTION_LOGOUT broadcast by clearing the stored user info and restarting this
     * activity, so config and tabs are loaded again for a logged-out user.
     */
    class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e("aaa", "**** receiver broadcast "+intent.getAction());
            WellCouponApplication.clearUserInfo();
            finish();
            jumpActivity(MainPageActivity.class, false);
        }
    }

    /**
     * Starts at 0, so the first press always shows the toast.
     */
    private long lastBackPressTime = 0;
    @Override
    public void onBackPressed() {
        // Example: a toast appears at t=5000 ms. A press at 5600, 600 ms later, exits. A press at
        // 6200, 1200 ms later, shows the toast again and restarts the window.
        if(System.currentTimeMillis()-lastBackPressTime > 1000) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.show("再按一次退出程序");
        } else {
            super.onBackPressed();
        }
    }
}
