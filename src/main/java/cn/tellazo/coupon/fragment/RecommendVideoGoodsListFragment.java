/*
 * Shows one category's goods as a paged list that the user can re-sort, with inline video playback
 * run through the shared GSYVideoManager. The lazy-load hook builds the adapter, a scroll listener
 * and a LoadMoreHelper, then asks for page 1. Every load goes through loadPage, which sends page,
 * size, category id and the current sort order, and in onFinish hands the parsed goods to the
 * helper as a success or reports a failure. The tab click handler changes sortOrder and the tab
 * and arrow selection states, then reloads from page 1. A playing video is released before each
 * load, on each tab click, and when its row scrolls out of view.
 */
package cn.tellazo.coupon.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.adapter.ItemViewType;
import cn.tellazo.coupon.adapter.RecommendGoodsDetailAdapter;
import cn.tellazo.coupon.base.http.HttpCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.VideoGoodsBean;

import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;
import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.alexfactory.android.base.widget.xrecyclerview.LoadMoreHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendVideoGoodsListFragment extends BaseLazyLoadFragment {

    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;
    /**
     * The same list instance is passed to both the adapter and LoadMoreHelper in lazyLoad, so both
     * work on one backing list of (view type, VideoGoodsBean) pairs.
     */
    private List<Pair<ItemViewType, Object>> items = new ArrayList<>();
    @BindView(R.id.allTab)
    LinearLayout allTab;
    @BindView(R.id.saleTab)
    LinearLayout saleTab;
    @BindView(R.id.isNewTab)
    LinearLayout isNewTab;
    @BindView(R.id.couponPriceTabTitle)
    TextView couponPriceTab;
    @BindView(R.id.priceTabTitle)
    TextView priceTab;
    @BindView(R.id.couponDownIcon)
    ImageView couponDownIcon;
    @BindView(R.id.couponUpIcon)
    ImageView couponUpIcon;
    @BindView(R.id.priceDownIcon)
    ImageView priceDownIcon;
    @BindView(R.id.priceUpIcon)
    ImageView priceUpIcon;
    /**
     * Read from the "id" argument in onCreate and sent as "cate_id" on every page request. It
     * stays null if the fragment has no arguments.
     */
    private String categoryId;
    private View rootView;
    private RecommendGoodsDetailAdapter adapter;
    private LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>> loadMoreHelper;// 上拉加载的帮助类
    /**
     * Used twice: sent as the "size" request parameter and given to LoadMoreHelper as its page
     * size.
     */
    private int pageSize = 20;
    /**
     * Holds only the most recent response; onFinish copies it into new item pairs for the helper.
     */
    private ArrayList<VideoGoodsBean> goodsList;
    /**
     * Sent as the "order" parameter. It is one of "sort", "package_sale", "create_at",
     * "coupon_amount_up", "coupon_amount_down", "sale_price_up" or "sale_price_down", set only in
     * click; "sort" matches the All tab selected in lazyLoad.
     */
    private String sortOrder = "sort"; // 排序方式

    /**
     * A field, not a local. It carries each request's outcome from onSuccess or onFailure into
     * onFinish.
     */
    private boolean dataLoaded = false;

    /**
     * Stores the category id under the "id" key, the same key onCreate reads back. Fragment
     * arguments are kept when the system recreates the fragment.
     */
    public static RecommendVideoGoodsListFragment newInstance(String categoryId) {
        RecommendVideoGoodsListFragment fragment = new RecommendVideoGoodsListFragment();
        Bundle args = new Bundle();
        args.putString("id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getString("id");// 分类目录 ID
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned to the caller and not added to
        // container here.
        rootView = inflater.inflate(R.layout.fragment_recommend_video_goods_list, container, false);
        // Fills the @BindView fields and wires the @OnClick handler. lazyLoad and click both read
        // these views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * The adapter, scroll listener and LoadMoreHelper are created here, not in onCreateContentView.
     * They stay null until this runs.
     */
    @Override
    public void lazyLoad() {
        // The adapter reads the shared items list that LoadMoreHelper also receives below.
        adapter = new RecommendGoodsDetailAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // First and last visible adapter positions are worked out for whichever layout
                // manager is set. Both stay 0 for any other manager type.
                RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
                int firstVisiableItmePosition = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    firstVisiableItmePosition = linearLayoutManager.findFirstVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    firstVisiableItmePosition = gridLayoutManager.findFirstVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    // Staggered layouts report one position per span. Only the first span's value
                    // is used, both here and for the last position below.
                    int[] firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions);
                    firstVisiableItmePosition = firstPositions[0];
                }
                int lastVisiableItemPosition = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    lastVisiableItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    lastVisiableItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                    lastVisiableItemPosition = lastPositions[0];
                }

                // The check runs only when the player reports a non-negative play position.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    Logger.e("aa", "playing position = " + position);
                    Logger.e("a", "firstVisiableItmePosition = " + firstVisiableItmePosition);
                    Logger.e("a", "lastVisiableItemPosition = " + lastVisiableItemPosition);
                    Logger.e("a", "tag = " + GSYVideoManager.instance().getPlayTag());
                    // 播放项滑出可见范围时释放视频
                    if (position < firstVisiableItmePosition || position > lastVisiableItemPosition) {
                        GSYVideoManager.releaseAllVideos();
                        // The cast holds because loadPage is the only place items are built, and
                        // it pairs every item with a VideoGoodsBean.
                        for (Pair<ItemViewType, Object> pair : adapter.getData()) {
                            ((VideoGoodsBean) pair.second).isPlaying = false;
                        }
                        // A full refresh redraws every row with its cleared isPlaying flag.
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });

        // The helper calls back with the page it is asking for, and loadPage hands that same
        // number back to onLoadSuccess or onLoadFailed.
        loadMoreHelper = new LoadMoreHelper<>(listView, adapter, new LoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                loadPage(page);// 传入当前页在回调中传入的页，注意page指的是当前正在请求数据的页，并非是最新一页
            }
        }, pageSize, items);// 操作列表的适配器、接口回调、单页数

        // Marks the All tab selected to match the initial sortOrder "sort".
        allTab.setSelected(true);
        // The first request runs only after the adapter and helper exist, because onFinish calls
        // loadMoreHelper.
        loadPage(1);//设置加载第一页
    }

    @OnClick({R.id.allTab, R.id.saleTab, R.id.isNewTab, R.id.couponPriceTab, R.id.priceTab})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.allTab:
                // The three plain tabs clear every tab and both arrow pairs, so a later price or
                // coupon click starts again at ascending.
                resetTabsAndIcons();
                allTab.setSelected(true);
                sortOrder = "sort";
                GSYVideoManager.releaseAllVideos();
                loadPage(1);
                break;
            case R.id.saleTab:
                resetTabsAndIcons();
                saleTab.setSelected(true);
                sortOrder = "package_sale";
                GSYVideoManager.releaseAllVideos();
                loadPage(1);
                break;
            case R.id.isNewTab:
                resetTabsAndIcons();
                isNewTab.setSelected(true);
                sortOrder = "create_at";
                GSYVideoManager.releaseAllVideos();
                loadPage(1);
                break;
            case R.id.couponPriceTab:
                // Only the tabs are cleared here, not the coupon arrows, because their current
                // state decides which way the next click toggles.
                deselectTabs();
                couponPriceTab.setSelected(true);
                // Clearing the price arrows means a later price tab click starts again at
                // ascending.
                priceUpIcon.setSelected(false);
                priceDownIcon.setSelected(false);
                GSYVideoManager.releaseAllVideos();

                // Traced: first click, both arrows off, so Up goes on and the order is ascending.
                // Second click: Up off and Down on, so "coupon_amount_down". Third click: back to
                // Up and "coupon_amount_up".
                if (!couponUpIcon.isSelected() && !couponDownIcon.isSelected()) { // 默认
                    couponUpIcon.setSelected(true); // 降序：false; 升序：true
                    sortOrder = "coupon_amount_up";
                } else { // 已经改变过排序，需要重新设置为相反的状态
                    // Both arrows flip together, so exactly one stays selected after the first
                    // click.
                    couponUpIcon.setSelected(!couponUpIcon.isSelected());
                    couponDownIcon.setSelected(!couponDownIcon.isSelected());
                    if (couponUpIcon.isSelected()) { // 排序方向跟随图标状态
                        sortOrder = "coupon_amount_up";
                    } else {
                        sortOrder = "coupon_amount_down";
                    }
                }
                loadPage(1);
                break;
            case R.id.priceTab:
                deselectTabs();
                priceTab.setSelected(true);
                couponUpIcon.setSelected(false);
                couponDownIcon.setSelected(false);
                GSYVideoManager.releaseAllVideos();

                // Works the same way as the coupon arrows: the first click sorts ascending, and
                // each later click flips Up and Down and the order follows Up.
                if (!priceUpIcon.isSelected() && !priceDownIcon.isSelected()) { // 默认
                    priceUpIcon.setSelected(true); // 降序：false; 升序：true
                    sortOrder = "sale_price_up";
                } else { // 已经改变过排序，需要重新设置为相反的状态
                    priceUpIcon.setSelected(!priceUpIcon.isSelected());
                    priceDownIcon.setSelected(!priceDownIcon.isSelected());
                    if (priceUpIcon.isSelected()) { // 排序方向跟随图标状态
                        sortOrder = "sale_price_up";
                    } else {
                        sortOrder = "sale_price_down";
                    }
                }
                loadPage(1);
                break;
            default:
                break;
        }
    }

    /**
     * Used by the three plain sort tabs. It clears every tab and all four arrows.
     */
    private void resetTabsAndIcons() {
        deselectTabs();
        couponDownIcon.setSelected(false);
        couponUpIcon.setSelected(false);
        priceDownIcon.setSelected(false);
        priceUpIcon.setSelected(false);
    }

    /**
     * Clears only the five tabs, so the caller can keep or reset the arrow states itself.
     */
    private void deselectTabs() {
        allTab.setSelected(false);
        saleTab.setSelected(false);
        isNewTab.setSelected(false);
        couponPriceTab.setSelected(false);
        priceTab.setSelected(false);
    }

    /**
     * Both the first-page reloads from click and the helper's later page requests come through
     * here. page is 1-based, and final so the callbacks can pass it back to the helper.
     */
    private void loadPage(final int page) {
        // Any playing video is stopped before the list contents are replaced.
        GSYVideoManager.releaseAllVideos();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));// 上传 page 字段
        params.put("size", String.valueOf(pageSize));
        params.put("cate_id", categoryId);
        params.put("order", sortOrder);

        // The callback below reports through a shared flag. onSuccess or onFailure sets
        // dataLoaded, and onFinish reads it to decide the outcome.
        HttpClient.request(getContext(), AppConfig.urlVideoBuyGoods, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // The flag is set before parsing, so onFinish treats this response as loaded.
                dataLoaded = true;
                Type type = new TypeToken<ArrayList<VideoGoodsBean>>() {
                }.getType();
                // goodsList is only assigned here. onFinish reads it only when dataLoaded is
                // true.
                goodsList = new Gson().fromJson(data, type);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // Resetting the flag here stops a success left over from an earlier request from
                // being reused by this request's onFinish.
                dataLoaded = false;
            }

            @Override
            public void onFinish() {
                if (dataLoaded) {
                    // Each bean is wrapped with the RecommendVideoGoodsItemView type, the pair
                    // shape the adapter and the scroll listener expect.
                    ArrayList<Pair<ItemViewType, Object>> itemModels = new ArrayList<>();
                    for (VideoGoodsBean item : goodsList) {
                        itemModels.add(new Pair<>(ItemViewType.RecommendVideoGoodsItemView, item));
                    }
                    loadMoreHelper.onLoadSuccess(page, itemModels);
                    // After a first-page load, which click triggers on a sort change, the list
                    // jumps back to the top.
                    if (page == 1) {
                        listView.scrollToPosition(0);
                    }
                } else {
                    // Reports the same page number back so the helper knows which request failed.
                    loadMoreHelper.onLoadFailed(page);
                }
            }
        }, params);
    }

}
