/*
 * Home screen that fetches the index data over HTTP and turns its category list into tabs.
 * lazyLoad requests AppConfig.urlIndex, parses the JSON into FirstPageDataBean with Gson and calls
 * setupPages. setupPages builds hotPoints and categoryTitles from firstPageData.cate, creates one
 * child page per category for the ViewPager, attaches a MagicIndicator tab strip and fills a grid
 * of all categories. hotPoints feeds the pages, the tab titles and the grid, so all three share
 * the same positions. click sends the toolbar buttons to activities through the hosting
 * ActivityJumper, or shows and hides the category overlay.
 */
package cn.tellazo.coupon.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.WebViewActivity;
import cn.tellazo.coupon.activitys.main.MessageCenterActivity;
import cn.tellazo.coupon.activitys.main.MyInvateCodeActivity;
import cn.tellazo.coupon.activitys.main.SearchActivity;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.base.http.HttpCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.base.util.ToastUtil;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.CategoryBean;
import cn.tellazo.coupon.model.FirstPageDataBean;
import cn.tellazo.coupon.model.HotPointBean;

import com.alexfactory.android.base.adapter.BaseFragmentAdapter;
import com.alexfactory.android.base.adapter.BaseListAdapter;
import com.alexfactory.android.base.fragment.BaseFragment;
import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;
import com.alexfactory.android.base.view.BaseViewPager;
import com.alexfactory.android.base.view.GrideViewInScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 首页
 */
public class HomePageFragment extends BaseLazyLoadFragment {
    
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    BaseViewPager viewPager;
    @BindView(R.id.showAllTypesBtn)
    ImageView showAllTypesBtn;
    @BindView(R.id.allTypesFrame)
    LinearLayout allTypesFrame;
    @BindView(R.id.allTypesGridView)
    GrideViewInScrollView allTypesGridView;
    @BindView(R.id.closeAllTypeBtn)
    ImageView closeAllTypeBtn;
    
    /**
     * Category entries behind the tabs, pages and grid; this stays null until setupPages runs,
     * which getCount guards against.
     */
    private ArrayList<HotPointBean> hotPoints;
    private View rootView;
    /**
     * Parsed index response, set only in onSuccess.
     */
    private FirstPageDataBean firstPageData;
    private FragmentManager childFragmentManager;
    private ArrayList<BaseFragment> fragments;
    private BaseFragmentAdapter pagerAdapter;
    private ImageLoader imageLoader;
    private AllTypesAdapter allTypesAdapter;
    /**
     * Category titles in the same order as hotPoints.
     */
    private String[] categoryTitles;
    
    public static HomePageFragment newInstance() {
        HomePageFragment fragment = new HomePageFragment();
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
        rootView = inflater.inflate(R.layout.fragment_home_page, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }
    
    @Override
    public void lazyLoad() {
        // The request carries no parameters because the map stays empty.
        HashMap<String, String> params = new HashMap<>();
        HttpClient.get(getActivity(), AppConfig.urlIndex, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Gson returns null for an empty body, and the null branch then shows a toast
                // instead of building pages.
                firstPageData = new Gson().fromJson(result, FirstPageDataBean.class);
                if (firstPageData != null) {
                    setupPages();
                } else {
                    ToastUtil.show("获取数据失败");
                }
            }
            
            @Override
            public void onFailure(String code, String msg) {
                // On failure the message is shown as a toast and setupPages never runs, so the
                // screen has no tabs.
                ToastUtil.show(msg);
            }
        }, params);
    }

    /**
     * 创建页面
     */
    private void setupPages() {
        // hotPoints is rebuilt on every call. If cate is null it stays empty, which gives zero
        // pages, zero tabs and an empty grid.
        hotPoints = new ArrayList<>();
        if (firstPageData.cate != null) {
            // One title slot per category, filled in order through index.
            categoryTitles = new String[firstPageData.cate.size()];
            int index = 0;
            for (CategoryBean item : firstPageData.cate) {
                // Each CategoryBean is copied into a HotPointBean with its id, name and image; for
                // example, a cate list of size 3 gives three hotPoints and three titles.
                HotPointBean hotPoint = new HotPointBean();
                hotPoint.id = item.id;
                hotPoint.name = item.cate_title;
                hotPoint.img = item.img;
                hotPoints.add(hotPoint);
                categoryTitles[index] = item.cate_title;
                index++;
            }
        }
        fragments = new ArrayList<>();
        childFragmentManager = getChildFragmentManager();
        int index = 0;
        for (HotPointBean pointBean : hotPoints) {
            // Position 0 gets a page built from the whole firstPageData, and each later position
            // gets a page that loads by its category id. With ids [a, b, c] the pages are
            // [first-tab page, list(b), list(c)], so the first category's id is not used for a
            // page.
            if (index == 0) {
                fragments.add(HomePageGoodsList4FirstTabFragment.newInstance(firstPageData));
            } else {
                fragments.add(HomePageGoodsListFragment.newInstance(pointBean.id));
            }
            index++;
        }
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = new BaseFragmentAdapter(childFragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCanScroll(true);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows hotPoints, so tab i matches page i.
                return hotPoints == null ? 0 : hotPoints.size();
            }
            
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // Titles that are not selected use a fixed light color, and the selected title is
                // white.
                simplePagerTitleView.setNormalColor(Color.argb(255, 255, 200, 179));
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setText(hotPoints.get(index).name);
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
                // MODE_EXACTLY with a 20dp width draws an underline of fixed length whatever the
                // title width; dp2px converts that width to pixels for the screen density.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtil.dp2px(context, 20.0F));
                indicator.setColors(Color.YELLOW);
                return indicator;
            }
        });
        // imageLoader must be set before the grid adapter draws anything, because getView uses it
        // for every icon.
        imageLoader = new ImageLoader();
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the tab strip in step with swipes on the pager; tab clicks move the pager through
        // their own listeners.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // 设置分类列表
        allTypesAdapter = new AllTypesAdapter(getActivity(), hotPoints);
        // The grid shares hotPoints with the tabs, so grid position p opens page p.
        allTypesGridView.setAdapter(allTypesAdapter);
    }
    
    /**
     * One handler serves all seven views. The binding class routes each click here, and the switch
     * picks the action by view id.
     */
    @OnClick({R.id.showAllTypesBtn, R.id.closeAllTypeBtn, R.id.myCodeBtn, R.id.messageBtn, R.id.searchFrame, R.id.getCouponBtn, R.id.guideBtn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.showAllTypesBtn:
                // Showing allTypesFrame opens the category overlay; closeAllTypeBtn and a tap on a
                // grid item hide it again.
                allTypesFrame.setVisibility(View.VISIBLE);
                break;
            case R.id.closeAllTypeBtn:
                allTypesFrame.setVisibility(View.GONE);
                break;
            // Each jump case casts the host to ActivityJumper, so the host activity must implement
            // it or the cast throws ClassCastException.
            case R.id.myCodeBtn:
                ((ActivityJumper) getActivity()).jumpActivity(MyInvateCodeActivity.class, true);
                break;
            case R.id.messageBtn:
                ((ActivityJumper) getActivity()).jumpActivity(MessageCenterActivity.class, true);
                break;
            case R.id.searchFrame:
                ((ActivityJumper) getActivity()).jumpActivity(SearchActivity.class, true);
                break;
            // Web pages open with the url and title passed in a bundle; the url appends a type
            // query to AppConfig.urlRichIndex.
            case R.id.getCouponBtn: { //  领券指南
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConfig.urlRichIndex + "type=lqzn");
                bundle.putString("title", "领券指南");
                ((ActivityJumper) getActivity()).jumpActivity(WebViewActivity.class, bundle, false);
                break;
            }
            case R.id.guideBtn: { // 省钱攻略
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConfig.urlRichIndex + "type=sqgl");
                bundle.putString("title", "省钱攻略");
                ((ActivityJumper) getActivity()).jumpActivity(WebViewActivity.class, bundle, false);
                break;
            }
        }
    }
    
    /**
     * 所有分类列表的Adapter
     */
    class AllTypesAdapter extends BaseListAdapter {
        
        /**
         * getView reads the items back from the inherited dataList.
         */
        public AllTypesAdapter(Context context, ArrayList<HotPointBean> list) {
            super(context, list);
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated, bound to a fresh ViewHolder and tagged with it; a recycled
            // row reuses the tagged holder, which avoids looking up its views again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.sublayout_item_subtype, null);
                ButterKnife.bind(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The cast to HotPointBean matches the list that setupPages passes in.
            HotPointBean hotPointBean = (HotPointBean) dataList.get(position);
            holder.name.setText(hotPointBean.name);
            imageLoader.load(holder.pic, hotPointBean.img);
            // The listener is set again on every call because a recycled row may have shown
            // another position. A tap hides the overlay and shows the page at the same position.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    allTypesFrame.setVisibility(View.GONE);
                    viewPager.setCurrentItem(position);
                }
            });
            return convertView;
        }
        
    }
    
    /**
     * Holds the views of one grid item; HomePageFragment$ViewHolder_ViewBinding fills these
     * fields.
     */
    class ViewHolder {
        @BindView(R.id.item)
        LinearLayout item;
        @BindView(R.id.pic)
        ImageView pic;
        @BindView(R.id.name)
        TextView name;
    }
    
}
