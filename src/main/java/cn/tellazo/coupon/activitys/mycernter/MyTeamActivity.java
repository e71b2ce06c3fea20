/*
 * Shows the user's team as swipeable tabs, one list page per team category. onCreate requests the
 * categories. On success the response is parsed and buildTabs creates one MyTeamListFragment per
 * category that is present, in the order all, directly, indirect. These pages go into the view
 * pager, and a MagicIndicator tab bar is built whose titles come from each category's txt. Tapping
 * a tab sets the pager's page, and ViewPagerHelper.bind makes the indicator follow swipes.
 */
package cn.tellazo.coupon.activitys.mycernter;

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
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.fragment.MyTeamListFragment;
import cn.tellazo.coupon.model.MyTeamCateGroupBean;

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

public class MyTeamActivity extends NetBaseAppCompatActivity {
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.titleBarLine)
    TextView titleBarLine;
    @BindView(R.id.viewPager)
    BaseViewPager viewPager;


    /**
     * Filled only in buildTabs, with one fragment per category that is present.
     */
    private ArrayList<BaseFragment> fragments;
    private FragmentManager fragmentManager;
    private BaseFragmentAdapter pagerAdapter;
    private MyTeamCateGroupBean cateGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        ButterKnife.bind(this);

        title.setText("我的团队");
        titleBarLine.setVisibility(View.GONE);

        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();

        loadCateGroups();
    }


    private void loadCateGroups() {
        HttpClient.request(this, AppConfig.urlTeamCategories, new ResponseCallback(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                cateGroup = new Gson().fromJson(s, MyTeamCateGroupBean.class);
                buildTabs();
            }
        }, null);
    }

    private void buildTabs() {
        // A null parse result leaves the pager and tab bar without content.
        if (cateGroup != null) {
            // Only non-null categories are kept, so positions in cateBeans, fragments and tabs
            // match; if directly is missing, tab 1 is indirect.
            final ArrayList<MyTeamCateGroupBean.MyTeamCateBean> cateBeans = new ArrayList<>();
            if (cateGroup.all != null) {
                cateBeans.add(cateGroup.all);
            }
            if (cateGroup.directly != null) {
                cateBeans.add(cateGroup.directly);
            }
            if (cateGroup.indirect != null) {
                cateBeans.add(cateGroup.indirect);
            }

            for (MyTeamCateGroupBean.MyTeamCateBean cate : cateBeans) {
                fragments.add(MyTeamListFragment.newInstance(cate.cate_id));
            }

            pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCanScroll(true);

            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return cateBeans == null ? 0 : cateBeans.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView tabView = new SimplePagerTitleView(context);
                    // Unselected titles are grey and the selected title is near black.
                    tabView.setNormalColor(Color.argb(255, 0x99, 0x99, 0x99));
                    tabView.setSelectedColor(Color.argb(255, 0x14, 0x14, 0x14));
                    tabView.setText(cateBeans.get(index).txt);
                    tabView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tab index equals the page index, because both lists were built
                            // from cateBeans.
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return tabView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    // With MODE_EXACTLY the underline has a fixed width of 24 dp, converted to
                    // pixels.
                    indicator.setLineWidth(DensityUtil.dp2px(context, 24.0F));
                    indicator.setColors(Color.argb(255, 0xff, 0xc7, 0x26));
                    return indicator;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(magicIndicator, viewPager);
            // Opens on the first tab without scrolling animation.
            viewPager.setCurrentItem(0, false);
        }
    }

    @OnClick(R.id.iv_back)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

}
