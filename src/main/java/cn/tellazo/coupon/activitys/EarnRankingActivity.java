/*
 * Shows income rankings in four swipeable tabs. onCreate styles the status bar and title area and
 * then requests the ranking data. When the JSON response arrives, it is parsed into one
 * EarnRankingMainBean. setupTabs then builds one list fragment per period, puts them in the pager
 * and attaches a tab strip whose labels come from tabTitles. Until that response is handled, the
 * pager has no adapter and shows nothing.
 */
package cn.tellazo.coupon.activitys;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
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
import cn.tellazo.coupon.fragment.EarnRankingListFragment;
import cn.tellazo.coupon.model.EarnRankingMainBean;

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

public class EarnRankingActivity extends NetBaseAppCompatActivity {

    @BindView(R.id.topGap)
    TextView topGap;
    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.titleBarLine)
    TextView titleLine;
    @BindView(R.id.backPic)
    ImageView backPic;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    BaseViewPager viewPager;

    private EarnRankingMainBean rankingData;
    /**
     * Tab labels, in the same order as the fragments added in setupTabs. Tab i selects page i, so
     * the two orders must stay aligned.
     */
    private String[] tabTitles = {"昨日收益", "本月收益", "上月收益", "总收益"};
    /**
     * Created empty in onCreate and filled by setupTabs.
     */
    private ArrayList<BaseFragment> fragments;
    private FragmentManager fragmentManager;
    private BaseFragmentAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_ranking);
        ButterKnife.bind(this);

        setAndroidNativeLightStatusBar(this, true);
        setStatusBarColor(this, android.R.color.transparent);

        // The title text and its line are hidden and topGap is shown, with a white back icon over
        // the transparent status bar set above.
        topGap.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
        backPic.setImageResource(R.mipmap.ic_back_white);

        fragments = new ArrayList<>();

        fragmentManager = getSupportFragmentManager();
        // The request is made once, on creation; the tabs appear only after it succeeds.
        loadRankingData();
    }

    private void loadRankingData() {
        // This activity serves as the context for both the request and the callback.
        // super.onSuccess runs first, so the base callback's own handling happens before parsing.
        HttpClient.request(this, AppConfig.urlIncomeRank, new ResponseCallback(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                // Parsed inside the callback, so setupTabs runs only when a successful response is
                // handled.
                rankingData = new Gson().fromJson(response, EarnRankingMainBean.class);
                setupTabs();
            }
        }, null);
    }

    private void setupTabs() {
        // Null when Gson had nothing to parse, for example an empty body. In that case the user
        // gets an error toast and no tabs are built.
        if (rankingData == null) {
            show("数据错误");
            return;
        }

        //包含的四个Fragment
        fragments.add(EarnRankingListFragment.newInstance(rankingData.yesterday));
        fragments.add(EarnRankingListFragment.newInstance(rankingData.month));
        fragments.add(EarnRankingListFragment.newInstance(rankingData.last_month));
        fragments.add(EarnRankingListFragment.newInstance(rankingData.all));

        // The adapter takes the support fragment manager kept in onCreate and the list just
        // filled.
        pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCanScroll(true);

        // CommonNavigator asks its adapter for a count, a title view for each index and one
        // indicator.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // tabTitles is assigned at declaration, so this returns 4; the guard matters only
                // if the array is ever set to null.
                return tabTitles == null ? 0 : tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);

                // Unselected tabs use this fixed color, and the selected tab is drawn white.
                simplePagerTitleView.setNormalColor(Color.argb(0xFF, 0xCF, 0xC7, 0xFF));
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the width set below rather than at the tab's
                // width. The 20 dp value is converted to pixels for the current screen density.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtil.dp2px(context, 20.0F));
                indicator.setColors(Color.YELLOW);
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the tab strip follow page swipes, so the selected tab and the indicator
        // track the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @OnClick({R.id.iv_back})
    public void click(View view) {
        // Only the back button is routed here; any other id falls through the switch and does
        // nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
