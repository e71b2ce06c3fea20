/*
 * A tab page that hosts three SendCircleGoodsListFragment instances ("single", "multi",
 * "propagate") in a ViewPager, with a MagicIndicator tab strip above it. Nothing is built until
 * lazyLoad calls initViews. The tab count and labels come from titles, so titles[i] must describe
 * fragments[i]. Tapping a tab moves the pager, and ViewPagerHelper.bind feeds pager movement back
 * into the strip, which toggles each tab's selected state.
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

import com.alexfactory.android.base.adapter.BaseFragmentAdapter;
import com.alexfactory.android.base.fragment.BaseFragment;
import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;
import com.alexfactory.android.base.view.BaseViewPager;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class SendCirclePageFragment extends BaseLazyLoadFragment {

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    BaseViewPager viewPager;

    private View rootView;
    private BaseFragmentAdapter pagerAdapter;
    private ArrayList<BaseFragment> fragments;
    private FragmentManager fragmentManager;
    /**
     * The order must match the order in which initViews adds fragments; getCount uses this array's
     * length as the tab count.
     */
    private String[] titles = {"每日单品", "多品推荐", "宣传素材"};

    public static SendCirclePageFragment newInstance() {
        SendCirclePageFragment fragment = new SendCirclePageFragment();
        return fragment;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_send_circle_page, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void lazyLoad() {
        initViews();
    }

    private void initViews() {

        fragments = new ArrayList<>();
        // The child fragment manager ties the three list fragments to this fragment rather than to
        // the activity.
        fragmentManager = getChildFragmentManager();

        fragments.add(SendCircleGoodsListFragment.newInstance("single"));
        fragments.add(SendCircleGoodsListFragment.newInstance("multi"));
        fragments.add(SendCircleGoodsListFragment.newInstance("propagate"));

        pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCanScroll(true);

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                // A new tab view is inflated for each index, and index is captured as final for
                // the click listener below.
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(getActivity());

                commonPagerTitleView.setContentView(R.layout.send_circle_fragment_tab_cell);

                LinearLayout item = commonPagerTitleView.findViewById(R.id.item);
                final TextView name = commonPagerTitleView.findViewById(R.id.name);
                name.setText(titles[index]);

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onLeave(int position, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int position, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onSelected(int position, int totalCount) {

                        // Only the name TextView's selected state changes, so the look of the
                        // current tab comes from that view's state-based styling.
                        name.setSelected(true);
                    }

                    @Override
                    public void onDeselected(int position, int totalCount) {

                        name.setSelected(false);
                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a tab selects the pager page with the same index, which keeps
                        // tab i and fragment i paired.
                        viewPager.setCurrentItem(index);
                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator view is supplied, so the current tab is shown only through the
                // title's selected state.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // This binding forwards pager scroll and page-change events to the indicator; without it
        // the tab strip would not follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
