/*
 * Shows a ranking list of earnings that is handed in when the fragment is created. The factory
 * stores the list in the arguments bundle and onCreate reads it back. onCreateContentView inflates
 * the layout and turns off refresh and load-more. lazyLoad then builds the adapter and a
 * LoadMoreHelper over one shared dataList and loads every row in a single call.
 */
package cn.tellazo.coupon.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.adapter.EarnRankingAdapter;
import cn.tellazo.coupon.adapter.ItemViewType;
import cn.tellazo.coupon.model.EarnRankingMainBean;

import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;
import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.alexfactory.android.base.widget.xrecyclerview.LoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益排行列表子页面
 */
public class EarnRankingListFragment extends BaseLazyLoadFragment {
    
    private View rootView;
    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;
    private EarnRankingAdapter adapter;
    private ArrayList<EarnRankingMainBean.EarnRankingInfoBean> rankingDatas;
    /**
     * Backing list for the rows; lazyLoad passes this same instance to both the adapter and
     * pageHelper.
     */
    private List<Pair<ItemViewType, Object>> dataList = new ArrayList<>();
    private LoadMoreHelper<AutoLoadMoreRecyclerView,Pair<ItemViewType, Object>> pageHelper;
    private int pageIndex;
    private int pageSize = 50;
    
    /**
     * The list goes through the arguments bundle under the key "datas", so Android restores it
     * when the fragment is recreated; onCreate reads it back with the same key.
     */
    public static EarnRankingListFragment newInstance(ArrayList<EarnRankingMainBean.EarnRankingInfoBean> datas) {
        EarnRankingListFragment fragment = new EarnRankingListFragment();
        Bundle args = new Bundle();
        args.putSerializable("datas", datas);
        fragment.setArguments(args);
        return fragment;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The cast cannot be checked, hence the suppression. rankingDatas stays null when no
            // arguments were set, and loadRankingItems treats that like an empty list.
            rankingDatas = (ArrayList<EarnRankingMainBean.EarnRankingInfoBean>) getArguments().getSerializable("datas");
        }
    }
    
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_earn_ranking_list, container, false);
        ButterKnife.bind(this, rootView);
        // Refresh and load-more are off because all rows come from the arguments at once.
        listView.setLoadMoreEnable(false);
        listView.setRefreshEnable(false);
        return rootView;
    }
    
    @Override
    public void lazyLoad() {
        // The adapter has to exist before pageHelper, which takes it along with listView, pageSize
        // and dataList.
        adapter = new EarnRankingAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);
        pageHelper = new LoadMoreHelper<>(listView, adapter, new LoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int pageIndex) {
            }
        }, pageSize, dataList);
        loadRankingItems();
    }
    
    private void loadRankingItems() {
        // Null or empty input leaves the list blank and never calls pageHelper.
        if (rankingDatas==null || rankingDatas.isEmpty()) {
            return;
        }
        ArrayList<Pair<ItemViewType, Object>> items = new ArrayList<>();
        // Each bean becomes a row tagged EarnRankingItemView so the adapter can choose its layout;
        // for example, three beans give three pairs in the same order.
        for (EarnRankingMainBean.EarnRankingInfoBean item : rankingDatas) {
            items.add(new Pair<>(ItemViewType.EarnRankingItemView, item));
        }
        // Every row is reported as page 1 in one call.
        pageHelper.onLoadSuccess(1, items);
    }
}
