/*
 * Loads the goods of one timed-sale slot into a list, page by page. The slot id arrives through
 * newInstance and the "id" argument, and the views are bound in onCreateContentView. lazyLoad
 * connects a FirstPageAdapter and a LoadMoreHelper to the shared dataList, then loads page 1.
 * loadGoods sends id, page and size and parses the answer as a GoodsArrayListBean. It then hands
 * that page's rows to loadMoreHelper, or reports the page as failed when onSuccess did not run.
 */
package cn.tellazo.coupon.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.adapter.FirstPageAdapter;
import cn.tellazo.coupon.adapter.ItemViewType;
import cn.tellazo.coupon.base.http.HttpCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.GoodsArrayListBean;
import cn.tellazo.coupon.model.GoodsBean;

import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;
import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.alexfactory.android.base.widget.xrecyclerview.LoadMoreHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The goods of one timed-sale slot (id), paged from AppConfig.urlTimeBuyGoods, 20 per page, shown
 * as home-page goods rows.
 */
public class OnTimeBuyGoodsListFragment extends BaseLazyLoadFragment {

    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    private View rootView;

    private FirstPageAdapter adapter;
    private LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>> loadMoreHelper;

    /**
     * The same list instance is handed to both the adapter and loadMoreHelper.
     */
    private List<Pair<ItemViewType, Object>> dataList = new ArrayList<>();
    private int pageSize = 20;
    /**
     * Cleared in onStart and set at the top of onSuccess, so onFinish can tell whether this
     * request delivered a page.
     */
    private boolean dataLoaded = false;

    /**
     * Stays "" when there are no arguments, and is sent unchanged as the "id" parameter.
     */
    private String id = "";

    public static OnTimeBuyGoodsListFragment newInstance(String id) {
        OnTimeBuyGoodsListFragment fragment = new OnTimeBuyGoodsListFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString("id");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_on_time_buy_goods_list, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void lazyLoad() {
        // Only goods rows are listed, so no hot point is ever clicked.
        adapter = new FirstPageAdapter(getActivity(), dataList, bean -> { });
        listView.setAdapter(adapter);

        // page -> loadGoods(page) sends every page that loadMoreHelper asks for through loadGoods,
        // the same path as the first load.
        loadMoreHelper = new LoadMoreHelper<>(listView, adapter, page -> loadGoods(page), pageSize, dataList);

        loadGoods(1);
    }

    private void loadGoods(int page) {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", id);
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(pageSize));
        HttpClient.request(getContext(), AppConfig.urlTimeBuyGoods, new HttpCallback() {

            @Override
            public void onStart() {
                dataLoaded = false;
            }

            @Override
            public void onSuccess(String response) {
                dataLoaded = true;

                ArrayList<Pair<ItemViewType, Object>> list = new ArrayList<>();
                GoodsArrayListBean bean = new Gson().fromJson(response, GoodsArrayListBean.class);
                // The bean and its goods list may each be null. In either case the page is passed
                // on with no rows; for example, a body of {} gives an empty page.
                if (bean != null && bean.goods != null) {
                    for (GoodsBean goods : bean.goods) {
                        list.add(new Pair<>(ItemViewType.FirstPageGoodsItemView, goods));
                    }
                }

                // Page numbers start at 1: lazyLoad loads page 1, and the page given to loadGoods
                // is handed back unchanged.
                loadMoreHelper.onLoadSuccess(page, list);
            }

            @Override
            public void onFinish() {
                // Runs after every request, so the list becomes visible with emptyView attached
                // even when the request failed.
                listView.setVisibility(View.VISIBLE);
                listView.setEmptyView(emptyView);

                if (!dataLoaded) {
                    loadMoreHelper.onLoadFailed(page);
                }
            }
        }, param);
    }
}
