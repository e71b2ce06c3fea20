/*
 * Shows a paged list of hot-selling goods under a countdown line that refreshes every second.
 * onCreate gives a FirstPageAdapter and a LoadMoreHelper the same goods list, starts the
 * one-second refreshRunnable loop and requests page 1. Later pages are requested by LoadMoreHelper
 * through loadPage. Each response from AppConfig.urlHotGoods is parsed with Gson and wrapped as
 * FirstPageGoodsItemView rows for the helper, which is told of a failure when no success callback
 * ran. onDestroy stops the loop.
 */
package cn.tellazo.coupon.activitys.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.tellazo.coupon.base.util.ClipboardUtils;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.GoodsArrayListBean;
import cn.tellazo.coupon.model.GoodsBean;
import cn.tellazo.coupon.model.HotPointBean;

import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.alexfactory.android.base.widget.xrecyclerview.LoadMoreHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RealTimeSaleActivity extends NetBaseAppCompatActivity {

    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;

    @BindView(R.id.backPic)
    ImageView backBtn;

    @BindView(R.id.tv_titleBarText)
    TextView title;

    @BindView(R.id.text)
    TextView text;

    @BindView(R.id.topGap)
    TextView topGap;

    @BindView(R.id.titleBarFrame)
    LinearLayout titleBarFrame;

    /**
     * The adapter and the load-more helper get this same list instance; each row pairs a view type
     * with its item.
     */
    private List<Pair<ItemViewType, Object>> goods = new ArrayList<>();
    private FirstPageAdapter goodsAdapter;
    private LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>> loadMoreHelper;
    /**
     * Used both as the "size" request parameter and as the helper's page size.
     */
    private int pageSize = 20;
    private boolean loaded = false;

    private CountdownHandler countdownHandler;
    /**
     * Each run sends one refresh message, then reposts itself 1000 ms later, so the loop continues
     * until onDestroy removes it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            countdownHandler.sendEmptyMessage(1);
            countdownHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_sale);
        ButterKnife.bind(this);

        this.setAndroidNativeLightStatusBar(this, true);
        setStatusBarColor(this, android.R.color.transparent);

        backBtn.setImageResource(R.mipmap.ic_back_white);
        titleBarFrame.setBackgroundResource(R.color.colorff6124);
        title.setText("实时热销榜");
        title.setTextColor(getResources().getColor(android.R.color.white));
        topGap.setVisibility(View.VISIBLE);

        goodsAdapter = new FirstPageAdapter(this, goods, new HotPointListener() {
            @Override
            public void onHotPointClick(HotPointBean hotPoint) {

            }
        });
        listView.setAdapter(goodsAdapter);
        loadMoreHelper = new LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>>(
                listView, goodsAdapter, new LoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int pageNum) {
                loadPage(pageNum);
            }
        }, pageSize, goods);

        // The handler is created on the UI thread, so handleMessage may update text. It must exist
        // before the runnable first runs, because the runnable calls it.
        countdownHandler = new CountdownHandler();
        countdownHandler.postDelayed(refreshRunnable, 1000);

        loadPage(1);
    }

    @OnClick(R.id.iv_back)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                onBackPressed();
            }
            break;
        }
    }

    /**
     * Requests one page; pageIndex is final so the callbacks report the same page to the helper.
     */
    private void loadPage(final int pageIndex) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(pageIndex));
        params.put("size", String.valueOf(pageSize));
        HttpClient.request(RealTimeSaleActivity.this, AppConfig.urlHotGoods, new HttpCallback() {
            @Override
            public void onStart() {
                // loaded is reset at the start and set in onSuccess, so onFinish reports a failure
                // only when onSuccess never ran.
                loaded = false;
            }

            @Override
            public void onSuccess(String response) {
                loaded = true;
                // If the response has no goods, totals stays empty and is still reported as a
                // successful load.
                ArrayList<Pair<ItemViewType, Object>> totals = new ArrayList<Pair<ItemViewType, Object>>();
                GoodsArrayListBean goodsArrayListBean = new Gson().fromJson(response, GoodsArrayListBean.class);
                if (goodsArrayListBean != null && goodsArrayListBean.goods != null && !goodsArrayListBean.goods.isEmpty()) {
                    for (GoodsBean goodsBean : goodsArrayListBean.goods) {
                        totals.add(new Pair<ItemViewType, Object>(ItemViewType.FirstPageGoodsItemView, goodsBean));
                    }
                }
                loadMoreHelper.onLoadSuccess(pageIndex, totals);
            }

            @Override
            public void onFinish() {
                if (!loaded) {
                    loadMoreHelper.onLoadFailed(pageIndex);
                }
            }
        }, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending runnable so no further ticks are scheduled after the activity is
        // gone.
        countdownHandler.removeCallbacks(refreshRunnable);
    }

    /**
     * Ignores the message content; every message rebuilds the countdown line from the current
     * time.
     */
    class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int secondsLeft = ClipboardUtils.getSecondsUntilUpdate(new Date());
            // For secondsLeft 1925: 1925 / 60 = 32, 32 % 30 = 2 and 1925 % 60 = 5, giving 2 for
            // the minute part and 5 for the second part.
            String last = secondsLeft / 60 % 30 + "分" + secondsLeft % 60 + "秒后更新";

            text.setText("24小时内销量排行，" + last);
        }
    }
}
