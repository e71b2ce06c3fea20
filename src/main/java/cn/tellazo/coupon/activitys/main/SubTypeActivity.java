/*
 * Lists goods for one category, one activity or one keyword, chosen by intent extras, with five
 * sort tabs above a paged list. onCreate reads id, title, keyword and type, leaves at once when
 * both id and keyword are missing, then wires the adapter and load-more helper and requests page
 * 1. Each tab tap updates selectedTab, and for the two price tabs also the direction in sortState,
 * then reloads from page 1. loadGoods derives the URL, filter parameters and order string from
 * these fields and the intent values, and its callback passes each page to the helper or reports
 * it as failed.
 */
package cn.tellazo.coupon.activitys.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.adapter.FirstPageAdapter;
import cn.tellazo.coupon.adapter.ItemViewType;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.HttpCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.listener.HotPointListener;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.GoodsBean;
import cn.tellazo.coupon.model.HotPointBean;

import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.alexfactory.android.base.widget.xrecyclerview.LoadMoreHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubTypeActivity extends NetBaseAppCompatActivity {
    @BindView(R.id.tv_titleBarText)
    TextView title;
    /**
     * Comes from the intent extra "id". With type "activity" it is sent as activity_id, otherwise
     * as cate_id.
     */
    private String targetId;
    private String pageTitle;
    /**
     * When set, the keyword makes loadGoods use the search URL even if an id is also present.
     */
    private String keyword;
    private String type;
    @BindView(R.id.allTab)
    LinearLayout allTab;
    @BindView(R.id.saleTab)
    LinearLayout saleTab;
    @BindView(R.id.isNewTab)
    LinearLayout isNewTab;
    @BindView(R.id.couponPriceTab)
    LinearLayout couponPriceTab;
    @BindView(R.id.priceTab)
    LinearLayout priceTab;
    @BindView(R.id.couponUpIcon)
    ImageView couponUpIcon;
    @BindView(R.id.couponDownIcon)
    ImageView couponDownIcon;
    @BindView(R.id.priceUpIcon)
    ImageView priceUpIcon;
    @BindView(R.id.priceDownIcon)
    ImageView priceDownIcon;
    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;
    private FirstPageAdapter goodsAdapter;
    private LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>> loadMore;
    /**
     * Layout id of the active tab. loadGoods maps it to the order string, and the price tabs
     * compare against it to tell a first tap from a repeat tap.
     */
    private int selectedTab = R.id.allTab;
    private int pageSize = 20;
    private List<Pair<ItemViewType, Object>> goodsItems = new ArrayList<>();
    /**
     * onStart sets it to false and onSuccess sets it to true, so onFinish can tell whether this
     * request delivered a page.
     */
    private boolean loaded = false;
    // 0 降序
    // 1 升序
    private int sortState;
    @BindView(R.id.topGap)
    TextView topGap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_type);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        setStatusBarColor(this, android.R.color.transparent);
        topGap.setVisibility(View.VISIBLE);
        targetId = getIntent().getStringExtra("id");
        pageTitle = getIntent().getStringExtra("title");
        keyword = getIntent().getStringExtra("keyword");
        type = getIntent().getStringExtra("type");

        if (!TextUtils.isEmpty(pageTitle)) {
            title.setText(pageTitle);
        } else {
            title.setText("");
        }

        // Either an id or a keyword is required, since without them there is nothing to query. In
        // that case the page shows a message, goes back and returns before the adapter and helper
        // are created.
        if (TextUtils.isEmpty(targetId) && TextUtils.isEmpty(keyword)) {
            // 二级分类页如果上个页面不设置二级分类id或关键字无法进行加载具体的二级分类
            // 在上个页面设置，请务必设置其中一个
            show("");
            onBackPressed();
            return;
        }

        allTab.setSelected(true);
        // The hot point listener does nothing, and loadGoods here adds only goods rows, never an
        // order-setting row.
        goodsAdapter = new FirstPageAdapter(SubTypeActivity.this, goodsItems, new HotPointListener() {
            @Override
            public void onHotPointClick(HotPointBean hotPointBean) {

            }
        });
        listView.setAdapter(goodsAdapter);
        // The same goodsItems list goes to the adapter and the helper, and later page numbers come
        // back through loadGoods.
        loadMore = new LoadMoreHelper<>(listView, goodsAdapter, new LoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                loadGoods(page);
            }
        }, pageSize, goodsItems);
        
        loadGoods(1);
    }

    @OnClick({R.id.iv_back, R.id.allTab, R.id.saleTab, R.id.isNewTab, R.id.couponPriceTab, R.id.priceTab})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.allTab:
                //综合
                resetTabs();
                allTab.setSelected(true);
                selectedTab = R.id.allTab;
                sortState = 0;
                loadGoods(1);
                break;
            case R.id.saleTab:
                //销量
                resetTabs();
                saleTab.setSelected(true);
                selectedTab = R.id.saleTab;
                sortState = 0;
                loadGoods(1);
                break;
            case R.id.isNewTab:
                //最新
                resetTabs();
                isNewTab.setSelected(true);
                selectedTab = R.id.isNewTab;
                sortState = 0;
                loadGoods(1);
                break;
            case R.id.couponPriceTab:
                //券后价
                if (selectedTab != R.id.couponPriceTab) {
                    resetTabs();
                    couponPriceTab.setSelected(true);
                    if (selectedTab == R.id.priceTab) {
                        priceUpIcon.setImageResource(R.mipmap.ic_nav_up);
                        priceDownIcon.setImageResource(R.mipmap.ic_nav_down);
                    }
                    selectedTab = R.id.couponPriceTab;
                    sortState = 0;
                }
                if (sortState == 0) {
                    sortState = 1;
                    couponUpIcon.setImageResource(R.mipmap.ic_nav_up_gray);
                    couponDownIcon.setImageResource(R.mipmap.ic_nav_down);
                } else if (sortState == 1) {
                    sortState = 0;
                    couponUpIcon.setImageResource(R.mipmap.ic_nav_up);
                    couponDownIcon.setImageResource(R.mipmap.ic_nav_down_gray);
                }
                loadGoods(1);
                break;
            case R.id.priceTab:
                //价格
                if (selectedTab != R.id.priceTab) {
                    resetTabs();
                    priceTab.setSelected(true);
                    if (selectedTab == R.id.couponPriceTab) {
                        couponUpIcon.setImageResource(R.mipmap.ic_nav_up);
                        couponDownIcon.setImageResource(R.mipmap.ic_nav_down);
                    }
                    selectedTab = R.id.priceTab;
                    sortState = 0;
                }
                if (sortState == 0) {
                    sortState = 1;
                    priceUpIcon.setImageResource(R.mipmap.ic_nav_up_gray);
                    priceDownIcon.setImageResource(R.mipmap.ic_nav_down);
                } else if (sortState == 1) {
                    sortState = 0;
                    priceUpIcon.setImageResource(R.mipmap.ic_nav_up);
                    priceDownIcon.setImageResource(R.mipmap.ic_nav_down_gray);
                }
                loadGoods(1);
                break;
        }
    }

    /**
     * Clears the selected state of all five tabs; the price cases reset the arrow icons
     * separately.
     */
    private void resetTabs() {
        allTab.setSelected(false);
        saleTab.setSelected(false);
        isNewTab.setSelected(false);
        couponPriceTab.setSelected(false);
        priceTab.setSelected(false);
    }

    private void loadGoods(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));

        // url stays null when neither an id nor a keyword is set; in that case onCreate returns
        // before the first load.
        String url = null;
        if (!TextUtils.isEmpty(targetId)) {
            if (!TextUtils.isEmpty(type) && type.equals("activity")) {
                params.put("activity_id", targetId);
                url = AppConfig.urlActivityGoods;
            } else {
                params.put("cate_id", targetId);
                url = AppConfig.urlCategoryGoods;
            }
        }

        // Checked after the id branch, so a keyword overrides the URL while any cate_id or
        // activity_id already added stays in the request. Example: id "5" and keyword "tea" send
        // both cate_id=5 and keyword=tea to the search URL.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
            url = AppConfig.urlGoodsSearch;
        }

        String order;
        // Example: couponPriceTab with sortState 1 gives coupon_amount_up, and with sortState 0
        // gives coupon_amount_down, matching 0 as descending.
        switch (selectedTab) {
            case R.id.allTab:
                order = "sort";
                break;
            case R.id.saleTab:
                order = "package_sale";
                break;
            case R.id.isNewTab:
                order = "create_at";
                break;
            case R.id.couponPriceTab:
                order = "coupon_amount_" + (sortState == 0 ? "down" : "up");
                break;
            case R.id.priceTab:
                order = "sale_price_" + (sortState == 0 ? "down" : "up");
                break;
            default:
                order = "sort";
                break;
        }

        params.put("order", order);

        HttpClient.request(this, url, new HttpCallback() {
            @Override
            public void onStart() {
                // Reset at the start of each request so that a true left over from an earlier page
                // cannot hide a failure.
                loaded = false;
            }

            @Override
            public void onSuccess(String data) {
                // Parsing and row building both happen here, and the page goes straight to the
                // helper with no header row.
                loaded = true;
                List<Pair<ItemViewType, Object>> pageItems = new ArrayList();
                Type listType = new TypeToken<ArrayList<GoodsBean>>() {
                }.getType();
                ArrayList<GoodsBean> goodsList = new Gson().fromJson(data, listType);
                if (goodsList != null) {
                    for (GoodsBean bean : goodsList) {
                        pageItems.add(new Pair(ItemViewType.FirstPageGoodsItemView, bean));
                    }
                }
                loadMore.onLoadSuccess(page, pageItems);
            }

            @Override
            public void onFinish() {
                // Failure is reported only when onSuccess did not set loaded for this request.
                if (!loaded) {
                    loadMore.onLoadFailed(page);
                }
            }
        }, params);
    }
}
