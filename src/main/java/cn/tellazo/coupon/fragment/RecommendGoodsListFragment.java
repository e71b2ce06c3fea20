/*
 * Shows a paged list of recommended goods requested only by page and size. lazyLoad sets up the
 * adapter and a LoadMoreHelper sharing dataList and requests page 1; later pages come through the
 * helper's onLoadMore. loadGoods reports each response to the helper as success or failure for its
 * page number.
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
import cn.tellazo.coupon.adapter.ItemViewType;
import cn.tellazo.coupon.adapter.RecommendGoodsDetailAdapter;
import cn.tellazo.coupon.base.http.HttpCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.RecommendGoodsInfoBean;

import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;
import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.alexfactory.android.base.widget.xrecyclerview.LoadMoreHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendGoodsListFragment extends BaseLazyLoadFragment {

    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;


    private View rootView;

    private RecommendGoodsDetailAdapter adapter;
    private LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>> loadMoreHelper;


    private List<Pair<ItemViewType, Object>> dataList = new ArrayList<>();
    private int pageSize = 20;
    /**
     * Reset when a request starts and set once a body arrives; onFinish uses it to report a page
     * with no response as failed.
     */
    private boolean dataLoaded = false;


    public static RecommendGoodsListFragment newInstance() {

        RecommendGoodsListFragment fragment = new RecommendGoodsListFragment();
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

        rootView = inflater.inflate(R.layout.fragment_recommend_goods_list, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * listView must already be bound here, since the adapter is attached to it.
     */
    @Override
    public void lazyLoad() {

        adapter = new RecommendGoodsDetailAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);

        loadMoreHelper = new LoadMoreHelper<>(listView, adapter, new LoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                loadGoods(page);
            }
        }, pageSize, dataList);


        loadGoods(1);

    }


    /**
     * page is captured by the callback, so success or failure is reported for the page requested;
     * size is always pageSize, 20.
     */
    private void loadGoods(int page) {
        HashMap<String, String> param = new HashMap<>();
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(pageSize));

        HttpClient.request(getContext(), AppConfig.urlOfficialBuy, new HttpCallback() {

            @Override
            public void onStart() {
                dataLoaded = false;
            }

            @Override
            public void onSuccess(String response) {
                dataLoaded = true;

                ArrayList<Pair<ItemViewType, Object>> list = new ArrayList<>();
                Type type = new TypeToken<ArrayList<RecommendGoodsInfoBean>>() {
                }.getType();
                // Items are tagged RecommendWellSelectedItemView for the adapter; a null parse
                // result is still reported as a success with an empty list.
                ArrayList<RecommendGoodsInfoBean> infoList = new Gson().fromJson(response, type);

                if (infoList != null) {
                    for (RecommendGoodsInfoBean info : infoList) {
                        list.add(new Pair<>(ItemViewType.RecommendWellSelectedItemView, info));
                    }
                }

                loadMoreHelper.onLoadSuccess(page, list);
            }

            @Override
            public void onFinish() {
                // No empty view is set for this list; it is only made visible on every finish.
                listView.setVisibility(View.VISIBLE);

                if (!dataLoaded) {
                    loadMoreHelper.onLoadFailed(page);
                }
            }
        }, param);
    }

}
