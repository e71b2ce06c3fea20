/*
 * Shows one category's goods as a paged list, sorted by a choice the user can change. lazyLoad
 * hides the list, wires the adapter and loadMoreHelper over the shared items list, then calls
 * loadCategories. Only after the subcategories arrive does loadGoods(1) run, and each later page
 * or sort change calls loadGoods again. The list becomes visible once a goods request finishes,
 * whether or not it succeeded.
 */
package cn.tellazo.coupon.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.adapter.FirstPageAdapter;
import cn.tellazo.coupon.adapter.ItemViewType;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.HttpCallback;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.base.listener.HotPointListener;
import cn.tellazo.coupon.base.util.AdClickHandler;
import cn.tellazo.coupon.base.util.DialogUtils;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.CategoryBean;
import cn.tellazo.coupon.model.GoodsBean;
import cn.tellazo.coupon.model.HotPointBean;

import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;
import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.alexfactory.android.base.widget.xrecyclerview.LoadMoreHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePageGoodsListFragment extends BaseLazyLoadFragment {
    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;
    private FirstPageAdapter adapter;
    private List<Pair<ItemViewType, Object>> items = new ArrayList<>();
    private int pageSize = 20;

    private LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>> loadMoreHelper;
    private View rootView;
    private ArrayList<CategoryBean> categories;

    private String categoryId;

    /**
     * The id is stored under "id" and becomes categoryId, sent both as pid for subcategories and
     * as cate_id for goods.
     */
    public static HomePageGoodsListFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        HomePageGoodsListFragment fragment = new HomePageGoodsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getString("id");
            Logger.e("aaa", "********** ID = " + categoryId);
        }
    }

    @Override
    public void lazyLoad() {
        // Kept hidden until the first goods request reaches onFinish, so the categories request
        // and page 1 load without an empty list on screen.
        listView.setVisibility(View.GONE);

        Logger.e("agafg", "initData time " + System.currentTimeMillis());
        // A "goodsOrder" hot point stores its id as sortOrder and reloads from page 1, so every
        // later page uses the new order. Other beans, null included, go to AdClickHandler, which
        // needs the host activity to implement ActivityJumper.
        adapter = new FirstPageAdapter(getActivity(), items, new HotPointListener() {
            @Override
            public void onHotPointClick(HotPointBean bean) {
                if (bean != null && !TextUtils.isEmpty(bean.type) && bean.type.equals("goodsOrder")) {
                    sortOrder = bean.id;
                    loadGoods(1);
                } else {
                    AdClickHandler.handleClick((ActivityJumper) getActivity(), bean);
                }
            }
        });
        listView.setAdapter(adapter);
        loadMoreHelper = new LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>>(listView, adapter, new LoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // Page numbers come from LoadMoreHelper; sortOrder and categoryId are read when
                // each request is built.
                loadGoods(page);
            }
        }, pageSize, items);

        loadCategories();
    }

    @Nullable
    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.e("agafg", "initView time " + System.currentTimeMillis());
        rootView = inflater.inflate(R.layout.fragment_home_page_goods_list, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Sent as "order" on each goods request; starts as "sort" and changes only through a
     * "goodsOrder" hot point.
     */
    private String sortOrder = "sort";

    private void loadCategories() {
        HashMap<String, String> params = new HashMap<>();
        // The category id goes out as pid, and the reply is parsed as a list of CategoryBean.
        params.put("pid", categoryId);
        HttpClient.post(getContext(), AppConfig.urlIndexCategories, new HttpCallback() {
            @Override
            public void onSuccess(String res) {
                Type type = new TypeToken<ArrayList<CategoryBean>>() {
                }.getType();
                categories = new Gson().fromJson(res, type);
                // Goods load only after categories have been stored, because page 1 puts the
                // subcategory row first.
                loadGoods(1);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // On failure no goods are requested; confirming the dialog retries loadCategories,
                // which on success goes on to loadGoods(1).
                DialogUtils.showTipDialog("加载数据失败，请重试！", getActivity(), new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        loadCategories();
                    }
                });
            }
        }, params);
    }

    private void loadGoods(final int page) {
        HashMap<String, String> params = new HashMap<>();
        // For example, page 3 with pageSize 20 posts page=3, size=20, cate_id and the current
        // order.
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        params.put("cate_id", categoryId);
        params.put("order", sortOrder);
        HttpClient.post(getContext(), AppConfig.urlCategoryGoods, new HttpCallback() {
            /**
             * Each request's own flag, so one request's answer cannot hide another's failure. Reset
             * in onStart and set in onSuccess. onFinish treats the request as a failed page when
             * onSuccess did not run.
             */
            private boolean isLoaded = false;

            @Override
            public void onStart() {
                isLoaded = false;
            }

            @Override
            public void onSuccess(String res) {
                isLoaded = true;
                ArrayList<Pair<ItemViewType, Object>> resultItems = new ArrayList<>();
                // The subcategory row (when categories is non-empty) and the sort bar go only on
                // page 1.
                if (page == 1) {
                    if (categories != null && !categories.isEmpty()) {
                        resultItems.add(new Pair<>(ItemViewType.FirstPageSubTypesItemView, categories));
                    }
                    // The sort-bar row carries null data and appears on page 1 even when there are
                    // no subcategories.
                    resultItems.add(new Pair<>(ItemViewType.FirstPageGoodsOrderSettingItemView, null));
                }
                Type type = new TypeToken<ArrayList<GoodsBean>>() {
                }.getType();
                ArrayList<GoodsBean> goods = new Gson().fromJson(res, type);
                if (goods != null) {
                    for (GoodsBean bean : goods) {
                        resultItems.add(new Pair<>(ItemViewType.FirstPageGoodsItemView, bean));
                    }
                }
                // Page 1 also carries the header rows, so 20 goods plus a non-empty categories
                // list hand 22 rows to the helper. A null parse leaves only the headers on page 1,
                // and no rows at all on later pages.
                loadMoreHelper.onLoadSuccess(page, resultItems);
            }

            @Override
            public void onFinish() {
                // Shown on every finish, including a failed first page.
                listView.setVisibility(View.VISIBLE);

                if (!isLoaded) {
                    loadMoreHelper.onLoadFailed(page);
                }
            }
        }, params);
    }
}
