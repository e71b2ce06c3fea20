/*
 * Shows the first home tab as one list of rows built from a FirstPageDataBean handed in through
 * newInstance. The bean travels in the fragment arguments under "bean", is read back in onCreate,
 * and is rendered by buildItems when lazyLoad first runs. Later loads come from the list's
 * listener; it sets isRefreshing, so loadPage posts to AppConfig.urlIndex, replaces pageData with
 * the parsed reply and rebuilds every row. buildItems passes the rows to loadMoreHelper, which was
 * built over the same items list the adapter draws from.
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
import cn.tellazo.coupon.base.util.ClipboardUtils;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.base.util.ToastUtil;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.FirstPageCrazyBuyInfoBean;
import cn.tellazo.coupon.model.FirstPageDataBean;
import cn.tellazo.coupon.model.GoodsBean;
import cn.tellazo.coupon.model.HotPointBean;

import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;
import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.alexfactory.android.base.widget.xrecyclerview.LoadMoreHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HomePageGoodsList4FirstTabFragment extends BaseLazyLoadFragment {
    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;
    private FirstPageAdapter adapter;
    private List<Pair<ItemViewType, Object>> items = new ArrayList<>();
    /**
     * Load-more is turned off in lazyLoad, so each build delivers every row as page 1. This size
     * only has to be larger than any row count the data can produce.
     */
    private int pageSize = 10000;

    private LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>> loadMoreHelper;
    private View rootView;
    private FirstPageDataBean pageData;

    /**
     * The key "bean" must match the one onCreate reads, and putSerializable requires
     * FirstPageDataBean to stay Serializable.
     */
    public static HomePageGoodsList4FirstTabFragment newInstance(FirstPageDataBean datas) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", datas);
        HomePageGoodsList4FirstTabFragment fragment = new HomePageGoodsList4FirstTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments pageData stays null, and buildItems reads its fields directly, so this
        // fragment expects to be created through newInstance.
        if (getArguments() != null) {
            pageData = (FirstPageDataBean) getArguments().getSerializable("bean");
        }
    }

    @Override
    public void lazyLoad() {
        // Refresh stays on while load-more is off, so every load after the first comes from the
        // listener below, with the page number LoadMoreHelper passes in.
        listView.setRefreshEnable(true);
        listView.setLoadMoreEnable(false);

        // A hot point of type "goodsOrder" only shows a message with its id through the host.
        // Every other bean, null included, goes to AdClickHandler. Both paths cast the activity to
        // ActivityJumper, so the host must implement it.
        adapter = new FirstPageAdapter(getActivity(), items, new HotPointListener() {
            @Override
            public void onHotPointClick(HotPointBean bean) {
                if (bean != null && !TextUtils.isEmpty(bean.type) && bean.type.equals("goodsOrder")) {
                    ((ActivityJumper) getActivity()).show("set goods list order " + bean.id);
                } else {
                    AdClickHandler.handleClick((ActivityJumper) getActivity(), bean);
                }
            }
        });
        listView.setAdapter(adapter);
        loadMoreHelper = new LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>>(listView, adapter, new LoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // Set before loadPage so this load goes to the server rather than reusing the
                // cached pageData.
                isRefreshing = true;
                loadPage(page);
            }
        }, pageSize, items);

        // The first build uses the bean from the arguments with no network call, since
        // isRefreshing starts false.
        loadPage(1);
    }

    @Nullable
    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Logs the inflate time under the tag "agafg"; nothing else depends on it.
        Logger.e("agafg", "initView time " + System.currentTimeMillis());
        rootView = inflater.inflate(R.layout.fragment_home_page_goods_list, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    // When set, the next load fetches fresh page data from the server instead of reusing pageData
    private boolean isRefreshing = false;

    private void loadPage(final int page) {
        if (isRefreshing) {
            // Cleared before the request starts, so a failed request does not leave the flag set;
            // the next load without it falls back to the last good pageData.
            isRefreshing = false;
            HashMap<String, String> params = new HashMap<>();
            // The request sends an empty parameter map, and the reply is parsed as one whole
            // FirstPageDataBean.
            HttpClient.post(getActivity(), AppConfig.urlIndex, new HttpCallback() {
                @Override
                public void onSuccess(String res) {
                    FirstPageDataBean bean = new Gson().fromJson(res, FirstPageDataBean.class);
                    // A null parse result keeps the previous pageData and rows and only shows a
                    // toast; the list is not rebuilt.
                    if (bean != null) {
                        pageData = bean;
                        buildItems(pageData, page);
                    } else {
                        ToastUtil.show("获取数据失败");
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    ToastUtil.show(strMsg);
                }
            }, params);
        } else {
            buildItems(pageData, page);
        }
    }

    private void buildItems(FirstPageDataBean data, int page) {
        // Rows are added in a fixed order, each skipped when its source is null or empty: XBanner
        // row from advs, one-picture row from activity_banner (null check only), five-picture row
        // from activity, crazy-buy row, real-time-sale row, then a new-goods title and one row per
        // GoodsBean. For example, data with only advs and three new_goods yields five rows.
        ArrayList<Pair<ItemViewType, Object>> resultItems = new ArrayList<>();
        if (data.advs != null && !data.advs.isEmpty()) {
            resultItems.add(new Pair<>(ItemViewType.FirstPageXBannerItemView, data.advs));
        }
        if (data.activity_banner != null) {
            resultItems.add(new Pair<>(ItemViewType.FirstPageOnePicItemView, data.activity_banner));
        }
        if (data.activity != null && !data.activity.isEmpty()) {
            resultItems.add(new Pair<>(ItemViewType.FirstPageFivePicItemView, data.activity));
        }
        if (data.cur_time_buy != null && data.cur_time_buy.goods != null && !data.cur_time_buy.goods.isEmpty()) {
            // The crazy-buy row wraps the goods with the current slot's time as title and the next
            // slot's time as nextTitle.
            FirstPageCrazyBuyInfoBean bean = new FirstPageCrazyBuyInfoBean();
            bean.goodsBeans = data.cur_time_buy.goods;
            bean.title = data.cur_time_buy.time;
            bean.nextTitle = data.cur_time_buy.next_time;
            resultItems.add(new Pair<>(ItemViewType.FirstPageCrazyBuyItemView, bean));
        }
        if (data.hot_goods != null
                && data.hot_goods.goods != null && !data.hot_goods.goods.isEmpty()) {
            FirstPageCrazyBuyInfoBean bean = new FirstPageCrazyBuyInfoBean();
            bean.goodsBeans = data.hot_goods.goods;
            // The seconds are split into minutes and seconds, minutes wrapped to 0..29. For example,
            // 1985 gives 33 % 30 = 3 and 1985 % 60 = 5, so the title reads "3分5秒后更新".
            int seconds = ClipboardUtils.getSecondsUntilUpdate(new Date());
            bean.title = seconds / 60 % 30 + "分" + seconds % 60 + "秒后更新";
            resultItems.add(new Pair<>(ItemViewType.FirstPageRealTimeSaleItemView, bean));
        }
        if (data.new_goods != null && !data.new_goods.isEmpty()) {
            resultItems.add(new Pair<>(ItemViewType.FirstPageNewTitleItemView, null));
            for (GoodsBean bean : data.new_goods) {
                resultItems.add(new Pair<>(ItemViewType.FirstPageGoodsItemView, bean));
            }
        }
        // The rows reach the adapter only through onLoadSuccess, tagged with the page number
        // loadPage was given.
        loadMoreHelper.onLoadSuccess(page, resultItems);
    }
}
