/*
 * Shows a pager of per-time-slot goods lists under a strip of slot titles. When the base class
 * calls lazyLoad, loadTimeSlots fetches the slot list and hands it to showTimeSlots. showTimeSlots
 * turns each slot into a title entry in hotPoints and a child list fragment keyed by the slot id,
 * wires a MagicIndicator navigator to the ViewPager, and opens the slot for the current hour.
 * hotPoints backs both the tab titles and the child fragments, so their positions match one to
 * one. The view fields must already be bound in onCreateContentView when the response arrives,
 * since showTimeSlots uses them.
 */
package cn.tellazo.coupon.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.util.DateUtil;
import cn.tellazo.coupon.base.util.ToastUtil;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.HotPointBean;
import cn.tellazo.coupon.model.OnTimeBuyTypeBean;

import com.alexfactory.android.base.adapter.BaseFragmentAdapter;
import com.alexfactory.android.base.fragment.BaseFragment;
import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;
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

public class OnTimeSaleGoodsMainFragment extends BaseLazyLoadFragment{

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    BaseViewPager viewPager;

    private View rootView;

    private BaseFragmentAdapter pagerAdapter;
    private ArrayList<BaseFragment> fragments;
    private FragmentManager fragmentManager;

    private ArrayList<HotPointBean> hotPoints;
    /**
     * Replaced wholesale in showTimeSlots by an array with one time string per fetched slot.
     */
    private String[] timeSlots = new String[]{"08:00\n已开抢","09:00\n已开抢","10:00\n即将开抢","11:00\n即将开抢","12:00\n即将开抢","13:00\n即将开抢","14:00\n即将开抢","15:00\n即将开抢"};


    public static OnTimeSaleGoodsMainFragment newInstance() {

        OnTimeSaleGoodsMainFragment fragment = new OnTimeSaleGoodsMainFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_on_time_sale_main, container, false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    /**
     * The slot request is sent from here rather than at view creation, so it goes out only when
     * the lazy-load base class decides this page should load.
     */
    @Override
    public void lazyLoad() {
        loadTimeSlots();
    }

    private void loadTimeSlots() {
        HttpClient.request(getContext(), AppConfig.urlAllTimeBuy, new ResponseCallback(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                Type type = new TypeToken<ArrayList<OnTimeBuyTypeBean>>() {
                }.getType();
                // The body must be a JSON array of slot objects; a null result, as Gson returns
                // for an empty body, shows a failure toast and leaves the pager without pages.
                ArrayList<OnTimeBuyTypeBean> dataList = new Gson().fromJson(response, type);

                if (dataList != null) {
                    showTimeSlots(dataList);
                } else {
                    ToastUtil.show("获取时间段信息失败");
                }
            }
        }, null);
    }

    /**
     * Builds titles and child fragments from dataList in list order and chooses the start page;
     * dataList must not be null, and an empty list yields no tabs, no pages and selectedIndex 0.
     */
    private void showTimeSlots(ArrayList<OnTimeBuyTypeBean> dataList) {
        String currentHour = DateUtil.format("HH",System.currentTimeMillis());
        int index = 0;

        hotPoints = new ArrayList<>();

        index = 0;
        timeSlots = new String[dataList.size()];
        for (OnTimeBuyTypeBean onTimeBuyTypeBean : dataList) {
            HotPointBean bean = new HotPointBean();
            timeSlots[index] = onTimeBuyTypeBean.time;

            bean.id = onTimeBuyTypeBean.id;
            bean.name = onTimeBuyTypeBean.time + "\n" + onTimeBuyTypeBean.text;
            hotPoints.add(bean);

            index++;
        }

        index = 0;
        int selectedIndex = 0;
        hotPoints.clear();
        // Each title is the slot time, a line break, then the slot text, and the id goes to the
        // child fragment. selectedIndex ends as the last slot whose time starts with the current
        // hour text plus a colon: with hour "10" and times "08:00", "10:00", "12:00", it is 1.
        // With no match the first page stays selected.
        for (OnTimeBuyTypeBean onTimeBuyTypeBean : dataList) {
            HotPointBean bean = new HotPointBean();
            timeSlots[index] = onTimeBuyTypeBean.time;

            bean.id = onTimeBuyTypeBean.id;
            bean.name = onTimeBuyTypeBean.time + "\n" + onTimeBuyTypeBean.text;
            hotPoints.add(bean);

            if(onTimeBuyTypeBean.time.startsWith(currentHour + ":")){
                selectedIndex = index;
            }

            index++;
        }


        fragments = new ArrayList<>();
        fragmentManager = getChildFragmentManager();

        // One child list per slot in hotPoints order, so pager position n shows the goods of the
        // slot titled at position n.
        for (HotPointBean bean: hotPoints) {
            fragments.add(OnTimeBuyGoodsListFragment.newInstance(bean.id));
        }

        pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Swiping between slots is allowed here.
        viewPager.setCanScroll(true);

        //顶部tab列表设置
        final CommonNavigator commonNavigator = new CommonNavigator(getContext());

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return hotPoints == null ? 0 : hotPoints.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // A fresh title cell is inflated per position; its background switches to the
                // highlight colour on select and back to transparent on deselect, which is the
                // only selection cue since getIndicator returns none.
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(getActivity());
                commonPagerTitleView.setContentView(R.layout.on_time_sale_activity_tab_cell);

                final LinearLayout itemLayout = commonPagerTitleView.findViewById(R.id.item);
                final TextView nameView = commonPagerTitleView.findViewById(R.id.name);

                nameView.setText(hotPoints.get(position).name);

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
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
                // Tapping a title moves the pager, and ViewPagerHelper.bind below carries page
                // changes back to the navigator so the highlight follows swipes too.
                commonPagerTitleView.setOnClickListener((view) -> viewPager.setCurrentItem(position));

                return commonPagerTitleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);

        // Binding happens before the start page is set, so the initial page change also reaches
        // the tab strip.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        //默认选中当前整点的时段
        viewPager.setCurrentItem(selectedIndex);
    }
}
