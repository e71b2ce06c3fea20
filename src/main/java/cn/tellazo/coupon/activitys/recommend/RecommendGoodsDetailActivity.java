/*
 * Shows one recommended item's detail, using the id from the "id" extra; onCreate toasts and
 * leaves if that id is missing. loadDetail sends the id as "marke_id". onSuccess parses the body
 * into detailBean and sets hasDetail, and onFailure clears it. onFinish turns the result into
 * rows: a top row with title, time and HTML detail, a related-goods heading row, then one row per
 * GoodsBean. The rows go to a LoadMoreHelper that shares dataList with the adapter, whose
 * delegates pick rows by their ItemViewType tag.
 */
package cn.tellazo.coupon.activitys.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.adapter.RecommendGoodsDetailAdapter;
import cn.tellazo.coupon.adapter.ItemViewType;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.GoodsBean;
import cn.tellazo.coupon.model.RecommendGoodsDetailBean;

import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.alexfactory.android.base.widget.xrecyclerview.LoadMoreHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendGoodsDetailActivity extends NetBaseAppCompatActivity {
    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.topGap)
    TextView topGap;
    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;

    private RecommendGoodsDetailAdapter adapter;

    private LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>> autoLoader;
    private List<Pair<ItemViewType, Object>> dataList = new ArrayList<>();
    /**
     * Given only to the load helper. The request itself carries no page or size parameter.
     */
    private int pageSize = 200;
    /**
     * Set by onSuccess and cleared by onFailure. onFinish reads it to choose between building rows
     * and reporting the page without data.
     */
    private boolean hasDetail = false;
    /**
     * Read by onFinish only while hasDetail is true.
     */
    private RecommendGoodsDetailBean detailBean;

    /**
     * Taken from the "id" extra. When it is null or empty, no adapter is built and no request is
     * made.
     */
    private String goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_goods_detail);
        ButterKnife.bind(this);
        setStatusBarColor(this, android.R.color.white);
        setAndroidNativeLightStatusBar(this, true);
        topGap.setVisibility(View.VISIBLE);
        title.setText("精选详情");
        goodsId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(goodsId)) {
            show("参数丢失");
            // The return stops onCreate from building the adapter and sending a request after the
            // screen has started to close.
            onBackPressed();
            return;
        }
        adapter = new RecommendGoodsDetailAdapter(this, dataList);
        listView.setAdapter(adapter);
        listView.setRefreshEnable(false);
        autoLoader = new LoadMoreHelper<>(listView, adapter, new LoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                loadDetail(page);
            }
        }, pageSize, dataList);

        loadDetail(1);
    }

    @OnClick({R.id.iv_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;


            default:
                break;
        }
    }

    /**
     * The page number is not sent to the server. It only tells the helper which page the built
     * rows belong to.
     */
    private void loadDetail(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("marke_id", goodsId);
        HttpClient.request(this, AppConfig.urlOfficialBuyDetail,
                new ResponseCallback(RecommendGoodsDetailActivity.this) {
                    @Override
                    public void onSuccess(String response) {
                        // The super call lets ResponseCallback's own handling run before this
                        // screen's state changes.
                        super.onSuccess(response);
                        hasDetail = true;
                        detailBean = new Gson().fromJson(response, RecommendGoodsDetailBean.class);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        hasDetail = false;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Example: a detail with three goods gives five rows (top, heading, three
                        // goods). A null or empty goods list gives just the first two.
                        if (hasDetail) {
                            List<Pair<ItemViewType, Object>> rows = new ArrayList<>();
                            // The order title, create_at, detail must match indices 0, 1 and 2,
                            // which RecommendGoodsTopItemDelegate reads.
                            rows.add(new Pair<ItemViewType, Object>(ItemViewType.RecommendGoodsDetailTopItemView,
                                    new String[]{detailBean.title, detailBean.create_at, detailBean.detail}));
                            // The heading row has no payload, and its delegate reads nothing from
                            // it.
                            rows.add(new Pair<ItemViewType, Object>(ItemViewType.RecommendRelativeGoodsTitleItemView,
                                    null));
                            if (detailBean.goods != null && !detailBean.goods.isEmpty()) {
                                for (GoodsBean bean : detailBean.goods) {
                                    rows.add(new Pair<ItemViewType, Object>(ItemViewType.FirstPageGoodsItemView,
                                            bean));
                                }
                            }
                            autoLoader.onLoadSuccess(page, rows);
                        } else {
                            // Reached when onFailure cleared the flag or onSuccess never set it.
                            autoLoader.onLoadFailed(page);
                        }
                    }
                }, params);
    }


}
