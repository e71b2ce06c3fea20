/*
 * Shows one paged list of orders filtered by a status code derived from the type argument.
 * newInstance stores type, onCreate turns it into statusFilter, and lazyLoad creates the adapter
 * and a LoadMoreHelper over the same dataList before requesting page 1. Later pages are requested
 * by the helper through onLoadMore, and loadOrders reports every response back to the helper as
 * success or failure for that page number.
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
import cn.tellazo.coupon.adapter.ItemViewType;
import cn.tellazo.coupon.adapter.MyCenterAdapter;
import cn.tellazo.coupon.base.http.HttpCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.OrderInfoBean;

import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;
import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.alexfactory.android.base.widget.xrecyclerview.LoadMoreHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderListFragment extends BaseLazyLoadFragment{

    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    private View rootView;

    private MyCenterAdapter adapter;
    private LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>> loadMoreHelper;
    /**
     * Set false when a request starts and true once its body arrives, so onFinish can report a
     * page that got no response as failed.
     */
    private boolean dataLoaded = false;


    /**
     * Used when no arguments bundle exists; applyStatusFilter is then not called and statusFilter
     * stays empty.
     */
    private int type  = 1;

    private List<Pair<ItemViewType, Object>> dataList = new ArrayList<>();
    private int pageSize = 20;

    /**
     * Sent as tk_status; it is empty for type 0 and for any type outside 0 to 3.
     */
    private String statusFilter = "";

    public static OrderListFragment newInstance(int type) {

        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();

        args.putInt("type", type);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            applyStatusFilter();
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_order_list, container, false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void lazyLoad() {

        // Adapter and helper are given the same dataList instance.
        adapter = new MyCenterAdapter(getActivity(),dataList);
        listView.setAdapter(adapter);

        loadMoreHelper = new LoadMoreHelper<>(listView, adapter, new LoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                loadOrders(page);
            }
        },pageSize, dataList);


        loadOrders(1);

    }

    private void applyStatusFilter() {
        // Type 1 maps to "12", 2 to "3" and 3 to "13"; the codes are sent to the server unchanged.
        switch (type) {
            case 0:
                statusFilter = "";
                break;
            case 1:
                statusFilter = "12";
                break;
            case 2:
                statusFilter = "3";
                break;
            case 3:
                statusFilter = "13";
                break;
        }
    }

    /**
     * page is captured by the callback, so the outcome is reported for the page that was
     * requested, not a later one.
     */
    private void loadOrders(int page) {
        HashMap<String,String> param = new HashMap<>();
        param.put("page",String.valueOf(page));
        param.put("size", String.valueOf(pageSize));
        param.put("tk_status", statusFilter);
        HttpClient.request(getContext(), AppConfig.urlOrderIndex, new HttpCallback() {

            @Override
            public void onStart() {
                dataLoaded = false;
            }

            @Override
            public void onSuccess(String response) {
                dataLoaded = true;

                ArrayList<Pair<ItemViewType, Object>> list = new ArrayList<>();
                Type type = new TypeToken<ArrayList<OrderInfoBean>>() { }.getType();
                // Each order is wrapped with the MyOrderItemView view type for the adapter; a null
                // parse result gives an empty list that is still reported as a success.
                ArrayList<OrderInfoBean> infoList = new Gson().fromJson(response, type);

                if(infoList!=null){
                    for (OrderInfoBean info : infoList) {
                        list.add(new Pair<>(ItemViewType.MyOrderItemView, info));
                    }
                }

                loadMoreHelper.onLoadSuccess(page,list);
            }

            @Override
            public void onFinish() {
                listView.setVisibility(View.VISIBLE);
                // The list is made visible and handed its empty view on every finish, whether the
                // request succeeded or not.
                listView.setEmptyView(emptyView);

                if(!dataLoaded){
                    loadMoreHelper.onLoadFailed(page);
                }
            }
        }, param);
    }

}
