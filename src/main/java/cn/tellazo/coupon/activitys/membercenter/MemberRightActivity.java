/*
 * Shows the member-benefit screen: once the layout is bound it requests benefit data from the
 * server and, on success, builds one tab page per category. loadMemberPower parses the response
 * into memberPower and calls setupPages only when the category and list collections both exist and
 * have equal sizes, because setupPages pairs them by index. setupPages fills the ViewPager with
 * MemberRightDetailFragment pages and wires a MagicIndicator tab strip whose titles come from the
 * same tabTitles array, so tabs and pages stay aligned.
 */
package cn.tellazo.coupon.activitys.membercenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.fragment.MemberRightDetailFragment;
import cn.tellazo.coupon.model.MemberPowerBean;

import com.alexfactory.android.base.adapter.BaseFragmentAdapter;
import com.alexfactory.android.base.fragment.BaseFragment;
import com.alexfactory.android.base.view.BaseViewPager;
import com.google.gson.Gson;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MemberRightActivity extends NetBaseAppCompatActivity {


    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    BaseViewPager viewPager;

    private BaseFragmentAdapter fragmentAdapter;
    private FragmentManager fragmentManager;
    private String[] tabTitles = null;
    private ArrayList<BaseFragment> fragments;
    /**
     * Stays null until a response is parsed successfully; it is public, so code outside the
     * activity can read it.
     */
    public MemberPowerBean memberPower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_right);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        setStatusBarColor(this, android.R.color.white);

        title.setText("会员权益");
        // No pages are built here; the pager stays empty until the request returns data that
        // passes the size check.
        loadMemberPower();
    }

    @OnClick(R.id.iv_back)
    public void click(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    private void loadMemberPower() {

        // No request parameters are sent, hence the trailing null.
        HttpClient.request(this, AppConfig.urlUserPower, new ResponseCallback(this) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                memberPower = new Gson().fromJson(data, MemberPowerBean.class);
                // Example: three categories with three lists give three tabs, while three
                // categories with two lists fail the check and no pages are created, so setupPages
                // never indexes past the end of list.
                if (memberPower != null && memberPower.cate != null && memberPower.list != null
                        && memberPower.cate.size() == memberPower.list.size()) {
                    setupPages();
                }
            }
        }, null);
    }

    private void setupPages() {
        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();

        // tabTitles is sized from cate, and list.get(i) is safe only because onSuccess has already
        // checked that both sizes match.
        tabTitles = new String[memberPower.cate.size()];
        for (int i = 0; i < memberPower.cate.size(); ++i) {
            tabTitles[i] = memberPower.cate.get(i);
            fragments.add(MemberRightDetailFragment.newInstance(memberPower.cate.get(i), memberPower.list.get(i)));
        }

        fragmentAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCanScroll(true);

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 if the navigator asks for a count while tabTitles is still null.
                return tabTitles == null ? 0 : tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView view = new SimplePagerTitleView(context);
                // Unselected titles are opaque gray (153, 153, 153); the selected title is black.
                view.setNormalColor(Color.argb(255, 153, 153, 153));
                view.setSelectedColor(Color.BLACK);
                view.setText(tabTitles[index]);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return view;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY gives the underline a fixed width of 24dp, converted to pixels for
                // the current screen density, instead of matching the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtil.dp2px(context, 24.0F));
                indicator.setColors(Color.BLACK);
                return indicator;
            }
        });

        magicIndicator.setNavigator(navigator);
        // Keeps the indicator's highlighted tab in step with pager swipes and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
