/*
 * Hosts three fixed pages in a ViewPager with swiping turned off, so pages change only through
 * three TextView tabs. lazyLoad adds the pages in the order goods list, video, timed sale, and
 * click maps each tab to the page index in that same order while marking only that tab selected.
 * Reordering the fragments in lazyLoad requires changing the indices in click to match.
 */
package cn.tellazo.coupon.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.adapter.BaseFragmentAdapter;
import com.alexfactory.android.base.fragment.BaseFragment;
import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;
import com.alexfactory.android.base.view.BaseViewPager;

import java.util.ArrayList;

public class RecommendFragment extends BaseLazyLoadFragment {


    @BindView(R.id.wellSelected)
    TextView wellSelected;
    /**
     * clearSelection runs before the clicked tab is marked, so after any click exactly one tab is
     * selected.
     */
    @OnClick(value = {R.id.wellSelected, R.id.video, R.id.onTime})
    public void click(View view){
        switch (view.getId()){
            case R.id.wellSelected:
                clearSelection();
                wellSelected.setSelected(true);
                viewPager.setCurrentItem(0);
                break;
            case R.id.video:

                clearSelection();
                video.setSelected(true);
                viewPager.setCurrentItem(1);
                break;
            case R.id.onTime:

                clearSelection();
                onTime.setSelected(true);
                viewPager.setCurrentItem(2);

                break;
        }
    }

    @BindView(R.id.video)
    TextView video;
    @BindView(R.id.onTime)
    TextView onTime;
    @BindView(R.id.viewPager)
    BaseViewPager viewPager;

    private View rootView;

    private BaseFragmentAdapter pagerAdapter;
    private ArrayList<BaseFragment> fragments;
    private FragmentManager fragmentManager;


    public static RecommendFragment newInstance(){
        RecommendFragment fragment = new RecommendFragment();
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
        rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void lazyLoad() {

        fragments = new ArrayList<>();
        fragmentManager = getChildFragmentManager();

        fragments.add(RecommendGoodsListFragment.newInstance());
        fragments.add(RecommendVideoMainFragment.newInstance());
        fragments.add(OnTimeSaleGoodsMainFragment.newInstance());

        pagerAdapter = new BaseFragmentAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // With swiping off, the selected tab cannot drift away from the page shown.
        viewPager.setCanScroll(false);


        // Page 0 is where the pager starts, so its tab is marked selected to match.
        wellSelected.setSelected(true);
    }

    private void clearSelection(){
        wellSelected.setSelected(false);
        video.setSelected(false);
        onTime.setSelected(false);
    }
}
