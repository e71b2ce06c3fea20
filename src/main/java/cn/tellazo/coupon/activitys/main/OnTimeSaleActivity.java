/*
 * Shows a tabbed screen of hourly sale time slots, with one goods-list page per slot. onCreate
 * styles the title bar and calls loadTimeTypes, which fetches the slot list from
 * AppConfig.urlAllTimeBuy and parses it with Gson. bindTabs turns each slot into a HotPointBean
 * and builds one OnTimeBuyGoodsListFragment per slot id, in the same order. It then drives a
 * ViewPager and a MagicIndicator tab strip from those lists, so hotPoints, fragments and tab
 * positions must stay index-aligned. At the end it opens the tab whose time starts with the
 * current hour.
 */
package cn.tellazo.coupon.activitys.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.util.DateUtil;
import cn.tellazo.coupon.fragment.OnTimeBuyGoodsListFragment;
import cn.tellazo.coupon.model.HotPointBean;
import cn.tellazo.coupon.model.OnTimeBuyTypeBean;

import com.alexfactory.android.base.adapter.BaseFragmentAdapter;
import com.alexfactory.android.base.fragment.BaseFragment;
import com.alexfactory.android.base.view.BaseViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class OnTimeSaleActivity extends NetBaseAppCompatActivity {

    @BindView(R.id.backPic)
    ImageView backPic;

    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.topGap)
    TextView topGap;
    @BindView(R.id.titleBarLine)
    TextView line;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    BaseViewPager viewPager;
    /**
     * One entry per slot, in server order; the navigator adapter reads it by tab position, so it
     * is filled before the navigator is set.
     */
    private ArrayList<HotPointBean> hotPoints;
    private ArrayList<BaseFragment> fragments;
    private FragmentManager fragmentManager;
    private BaseFragmentAdapter fragmentAdapter;
    /**
     * One time string per slot, filled in bindTabs; stays null until a successful response
     * arrives.
     */
    private String[] tabTimes = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_time_sale);
        ButterKnife.bind(this);

        this.setAndroidNativeLightStatusBar(this, true);
        setStatusBarColor(this, android.R.color.transparent);

        topGap.setVisibility(View.VISIBLE);
        title.setTextColor(getResources().getColor(android.R.color.white));
        title.setText("整点抢购");
        backPic.setImageResource(R.mipmap.ic_back_white);
        line.setVisibility(View.GONE);

        // Tabs and pages are only built once the response arrives, so the pager has no adapter
        // until then.
        loadTimeTypes();
    }

    @OnClick(R.id.iv_back)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                onBackPressed();
            }
            break;
        }
    }

    /**
     * Sends no extra params; when the parse yields null, it shows a message and builds no tabs.
     */
    private void loadTimeTypes() {
        HttpClient.request(this, AppConfig.urlAllTimeBuy, new ResponseCallback(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // OnTimeBuyTypeBean objects rather than plain maps.
                Type type = new TypeToken<ArrayList<OnTimeBuyTypeBean>>() {
                }.getType();
                ArrayList<OnTimeBuyTypeBean> types = new Gson().fromJson(response, type);
                if (types != null) {
                    bindTabs(types);
                } else {
                    show("获取时间段信息失败");
                }

            }
        }, null);
    }

    /**
     * Builds tab data, pages and navigator from the parsed slots, then selects the slot for the
     * current hour.
     */
    private void bindTabs(ArrayList<OnTimeBuyTypeBean> types) {
        // Two-digit hour of the device clock, e.g. "09" at 9:15, which is compared against slot
        // times such as "09:00".
        String currentHour = DateUtil.format("HH", System.currentTimeMillis());
        int i = 0;
        int index = 0;
        hotPoints = new ArrayList<HotPointBean>();
        tabTimes = new String[types.size()];
        for (OnTimeBuyTypeBean type : types) {
            HotPointBean hotPoint = new HotPointBean();
            // i has already been incremented here, so the matching check below uses i - 1 for the
            // current slot's position.
            tabTimes[i++] = type.time;
            hotPoint.id = type.id;
            // The tab label shows the time and the slot text on two lines.
            hotPoint.name = type.time + "\n" + type.text;
            hotPoints.add(hotPoint);

            // With "HH" at 14:xx, a slot "14:00" matches the prefix "14:". If no slot matches,
            // index stays 0 and the first tab opens; if several match, the last one wins.
            if (type.time.startsWith(currentHour + ":")) {
                index = i - 1;
            }
        }
        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        // Fragments are added in hotPoints order, so page n shows the goods of tab n.
        for (HotPointBean hotPoint : hotPoints) {
            fragments.add(OnTimeBuyGoodsListFragment.newInstance(hotPoint.id));
        }
        fragmentAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCanScroll(true);

        // Copied out before the adapter below, whose getTitleView parameter also named index
        // shadows the outer variable.
        final int selectedIndex = index;

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against the adapter being asked for a count before hotPoints is assigned.
                return hotPoints == null ? 0 : hotPoints.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView tabView = new CommonPagerTitleView(OnTimeSaleActivity.this);
                // The item and name views below come from this inflated cell layout.
                tabView.setContentView(R.layout.on_time_sale_activity_tab_cell);

                LinearLayout itemLayout = tabView.findViewById(R.id.item);

                TextView name = tabView.findViewById(R.id.name);

                name.setText(hotPoints.get(index).name);


                tabView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Selection is shown only by this background change, because getIndicator
                        // returns no indicator.
                        itemLayout.setBackgroundColor(getResources().getColor(R.color.colorFFC726));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        itemLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching the page here makes ViewPagerHelper report the change back,
                        // which fires onSelected and onDeselected.
                        viewPager.setCurrentItem(index);
                    }
                });
                return tabView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator is drawn under the tabs.
                return null;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Forwards ViewPager scroll and selection events to the navigator, so the highlighted tab
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Done after bind so the navigator also receives the initial selection.
        viewPager.setCurrentItem(selectedIndex);
    }

}
