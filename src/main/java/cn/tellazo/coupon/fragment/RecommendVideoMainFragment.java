/*
 * Builds the top-level video goods screen: it fetches the category list and turns each category
 * into a page holding a RecommendVideoGoodsListFragment. In lazyLoad, the categories request calls
 * populateCategories on success or shows a toast on failure, in which case no pages are built.
 * populateCategories maps categories to HotPointBean id and name pairs. It then fills a ViewPager
 * with one list fragment per category and sets up a MagicIndicator title strip that reads the same
 * hotPoints list and is bound to the pager. Selecting a different page releases any playing video.
 */
package cn.tellazo.coupon.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.http.HttpCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.base.util.ToastUtil;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.CategoryBean;
import cn.tellazo.coupon.model.HotPointBean;

import com.alexfactory.android.base.adapter.BaseFragmentAdapter;
import com.alexfactory.android.base.fragment.BaseFragment;
import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;
import com.alexfactory.android.base.view.BaseViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class RecommendVideoMainFragment extends BaseLazyLoadFragment {
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    BaseViewPager viewPager;
    /**
     * Shared by the pager setup and the indicator adapter. Each index is both a page index and a
     * title index, so the two stay in step.
     */
    private ArrayList<HotPointBean> hotPoints;
    private ArrayList<BaseFragment> fragments;
    private FragmentManager childFragmentManager;
    private BaseFragmentAdapter pagerAdapter;
    private View rootView;
    /**
     * Creates the fragment with an empty argument Bundle, since it takes no parameters.
     */
    public static RecommendVideoMainFragment newInstance() {
        RecommendVideoMainFragment fragment = new RecommendVideoMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recommend_video_goods_main, container, false);
        // Binds magicIndicator and viewPager, which populateCategories uses once the request
        // succeeds.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void lazyLoad() {

        // The categories request is sent with null params. The pager stays empty until onSuccess
        // parses the response.
        HttpClient.request(getContext(), AppConfig.urlVideoBuyCategories, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Type type = new TypeToken<ArrayList<CategoryBean>>() {
                }.getType();
                ArrayList<CategoryBean> categories = new Gson().fromJson(data, type);
                populateCategories(categories);
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtil.show(msg);
            }
        }, null);

    }

    /**
     * Category ids become strings because list fragments take their category id as a String
     * argument. A null list gives empty hotPoints, zero pages and a title count of 0.
     */
    private void populateCategories(ArrayList<CategoryBean> categories) {
        hotPoints = new ArrayList<>();
        if (categories != null) {
            for (CategoryBean category : categories) {
                HotPointBean hotPointBean = new HotPointBean();
                hotPointBean.id = String.valueOf(category.id);
                hotPointBean.name = category.cate_title;
                hotPoints.add(hotPointBean);
            }
        }

        fragments = new ArrayList<>();
        // Child fragments go in the child manager, so the list pages are owned by this fragment.
        childFragmentManager = getChildFragmentManager();
        for (HotPointBean hotPoint : hotPoints) {
            // Pages are added in hotPoints order, so page i shows category i and matches title i
            // in the indicator.
            fragments.add(RecommendVideoGoodsListFragment.newInstance(hotPoint.id));
        }
        pagerAdapter = new BaseFragmentAdapter(childFragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager 滑动配置
        viewPager.setCanScroll(true);

        // 此为 MagicIndicator 的使用
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null check covers calls made before hotPoints is assigned.
                return hotPoints == null ? 0 : hotPoints.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setNormalColor(Color.argb(255, 255, 200, 179));
                titleView.setSelectedColor(Color.WHITE);
                // index is a position in hotPoints, and the title text is that category's name.
                titleView.setText(hotPoints.get(index).name);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager to the same index.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The indicator line is a fixed 20dp wide, converted to pixels for the current
                // screen density.
                indicator.setLineWidth(DensityUtil.dp2px(context, 20));
                indicator.setColors(Color.YELLOW);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // 绑定 ViewPager 与 MagicIndicator
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Releases any playing video whenever the selected page changes, so a video from
                // one category does not keep playing under another.
                GSYVideoManager.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
