/*
 * One tab of a paged goods feed, whose type argument ("single", "multi" or "propagate") selects
 * the category id sent to the server. lazyLoad hides the list, attaches an adapter and a
 * LoadMoreHelper over the shared dataList, and requests page 1. loadData posts page, size, cate_id
 * and a min_id cursor, turns the response into item rows and reports them to pageHelper. The
 * loaded flag, set by onSuccess or onFailure, lets onFinish decide whether to report failure;
 * onFinish also reveals the list.
 */
package cn.tellazo.coupon.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.adapter.ItemViewType;
import cn.tellazo.coupon.adapter.SendCircleAdapter;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.SendCircleEverydaySingleGoodsBean;
import cn.tellazo.coupon.model.SendCirclePageBean;

import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;
import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.alexfactory.android.base.widget.xrecyclerview.LoadMoreHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendCircleGoodsListFragment extends BaseLazyLoadFragment {

    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;
    @BindView(R.id.goTopBtn)
    ImageView goTopBtn;

    /**
     * Must be non-null by the time loadData runs, because a switch on a null String throws
     * NullPointerException.
     */
    private String type;
    private List<Pair<ItemViewType, Object>> dataList = new ArrayList<>();
    private LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>> pageHelper;
    private int pageSize = 20;
    /**
     * Written by onSuccess and onFailure and read in onFinish. If it is false there, the page is
     * reported as failed.
     */
    private boolean loaded = false;
    /**
     * Paging cursor echoed back to the server. It is reset to "1" for page 1, replaced by each
     * response's min_id, and sent only when non-empty.
     */
    private String minId = "";

    public static SendCircleGoodsListFragment newInstance(String type) {
        SendCircleGoodsListFragment fragment = new SendCircleGoodsListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auto_load_more_recyclerview_list, container, false);
        ButterKnife.bind(this, view);
        goTopBtn.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void lazyLoad() {

        // Hidden until the first request finishes; onFinish shows it whether or not the request
        // succeeded.
        listView.setVisibility(View.GONE);

        SendCircleAdapter adapter = new SendCircleAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);
        pageHelper = new LoadMoreHelper<>(listView, adapter, page -> loadData(page), pageSize, dataList);

        loadData(1);
    }

    private void loadData(int page) {

        // Resetting the cursor on page 1 makes a reload start from the beginning instead of
        // continuing from the last min_id.
        if (page == 1) {
            minId = "1";
        }

        // Unknown types keep the default "1". For example, "multi" maps to cate_id "2".
        String catId = "1";
        String url = AppConfig.urlFqGoods;
        switch (type) {
            case "single": {
                catId = "1";
            }
            break;

            case "multi": {
                catId = "2";
            }
            break;

            case "propagate": {
                catId = "3";
            }
            break;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        params.put("cate_id", catId);
        // When a response returned a null or empty min_id, the next request omits the parameter
        // entirely.
        if (!TextUtils.isEmpty(minId)) {
            params.put("min_id", minId);
        }

        HttpClient.request(getContext(), url, new cn.tellazo.coupon.base.http.HttpCallback() {

            @Override
            public void onFailure(String code, String msg) {
                loaded = false;
            }


            @Override
            public void onSuccess(String json) {
                // Set before parsing, so a response that parses to nothing still counts as loaded
                // and is reported as an empty success.
                loaded = true;

                ArrayList<Pair<ItemViewType, Object>> listData = new ArrayList<>();

                SendCirclePageBean sendCirclePageBean = new Gson().fromJson(json, SendCirclePageBean.class);
                if (sendCirclePageBean != null && sendCirclePageBean.list != null) {

                    minId = sendCirclePageBean.min_id;

                    for (SendCircleEverydaySingleGoodsBean bean : sendCirclePageBean.list) {

                        // Each goods item becomes one row. On the "single" tab it is followed by
                        // one comment row per copy_comment string, so an item with 2 comments
                        // yields 3 rows.
                        listData.add(new Pair(ItemViewType.SendCircleEverydaySingleItemView, bean));
                        if (type.equals("single")) {
                            for (String comment : bean.copy_comment) {
                                listData.add(new Pair(ItemViewType.SendCircleEverydaySingleCommentItemView, comment));
                            }
                        }
                    }
                }
                pageHelper.onLoadSuccess(page, listData);
            }

            @Override
            public void onFinish() {
                // The list becomes visible after the first request whatever its outcome; failure
                // is reported to pageHelper only when neither success path set loaded.
                listView.setVisibility(View.VISIBLE);
                if (!loaded) {

                    pageHelper.onLoadFailed(page);
                }
            }
        }, params);
    }

    @OnClick(R.id.goTopBtn)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.goTopBtn:
                // Jumps straight to the first row without a smooth scroll.
                listView.scrollToPosition(0);
                break;
        }
    }
}
