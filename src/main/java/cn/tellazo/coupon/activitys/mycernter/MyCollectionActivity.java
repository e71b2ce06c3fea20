/*
 * Shows the user's favorited goods as an auto-loading paged list, with delete and share actions on
 * each item. LoadMoreHelper drives the paging: onCreate loads page 1, and the helper asks for
 * later pages through loadPage, each request asking for 20 items. A response is parsed into
 * GoodsBean objects in onSuccess. These are then wrapped as goods-item pairs and handed to the
 * helper in onFinish, which picks success or failure from the requestSucceeded flag. A delete
 * sends an unfavorite request and removes the row at once.
 */
package cn.tellazo.coupon.activitys.mycernter;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.GoodsSharePicActivity;
import cn.tellazo.coupon.adapter.FirstPageAdapter;
import cn.tellazo.coupon.adapter.ItemViewType;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.HttpCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.listener.GoodsClickListener;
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

public class MyCollectionActivity extends NetBaseAppCompatActivity {


    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;

    private LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>> loadMoreHelper;

    private FirstPageAdapter collectionAdapter;
    private List<Pair<ItemViewType, Object>> items = new ArrayList<>();
    /**
     * Items asked for per page; the same value is given to LoadMoreHelper.
     */
    private int pageSize = 20;
    /**
     * Set by onSuccess or onFailure and read in onFinish, which then calls either onLoadSuccess or
     * onLoadFailed for the page.
     */
    private boolean requestSucceeded = false;
    /**
     * Set in onSuccess and read in the same request's onFinish.
     */
    private ArrayList<GoodsBean> goodsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ButterKnife.bind(this);

        title.setText("我的收藏");


        collectionAdapter = new FirstPageAdapter(this, items, new HotPointListener() {
            @Override
            public void onHotPointClick(HotPointBean data) {

            }
        }, true, new GoodsClickListener() {
            @Override
            public void onDeleteClick(int position) {
                // Listener positions are one ahead of the adapter data, so position - 1 is the item
                // index; position 1 is the first item. The server removal is sent first, and the
                // item is dropped locally at once without waiting for the response.
                removeFavorite(((GoodsBean) collectionAdapter.getData().get(position-1).second).item_id);

                collectionAdapter.removeItem(collectionAdapter.getData().get(position - 1));
            }

            @Override
            public void onShareClick(int position) {
                // Uses the same position - 1 offset as delete; the bean goes to the share screen
                // under the key "bean".
                GoodsBean bean = (GoodsBean) collectionAdapter.getData().get(position-1).second;
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                jumpActivity(GoodsSharePicActivity.class, bundle, true);
            }
        });
        listView.setAdapter(collectionAdapter);
        // The helper calls onLoadMore with the page to fetch and shares pageSize and the items list
        // with this screen.
        loadMoreHelper = new LoadMoreHelper<>(listView, collectionAdapter, new LoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                loadPage(page);
            }
        }, pageSize, items);

        loadPage(1);
    }

    private void loadPage(final int page) {
        // Cleared before each request, so that onFinish reports failure unless this request's
        // onSuccess runs.
        requestSucceeded = false;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        HttpClient.request(this, AppConfig.urlMyGoodsFavorite, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                requestSucceeded = true;
                Type type = new TypeToken<ArrayList<GoodsBean>>() {
                }.getType();
                goodsList = new Gson().fromJson(json, type);
            }

            @Override
            public void onFailure(String errCode, String msg) {
                super.onFailure(errCode, msg);
                requestSucceeded = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (requestSucceeded) {
                    if (page == 1) {
                        // The empty view is attached only once the first page has loaded
                        // successfully.
                        listView.setEmptyView(emptyView);
                    }
                    List<Pair<ItemViewType, Object>> list = new ArrayList<Pair<ItemViewType, Object>>();
                    // A null parse result becomes an empty page instead of an error.
                    if (goodsList != null) {
                        for (GoodsBean item : goodsList) {
                            list.add(new Pair<ItemViewType, Object>(ItemViewType.FirstPageGoodsItemView, item));
                        }
                    }
                    // The helper receives the page number along with its rows, and on failure the
                    // page number alone.
                    loadMoreHelper.onLoadSuccess(page, list);
                } else {
                    loadMoreHelper.onLoadFailed(page);
                }
            }
        }, params);
    }

    @OnClick(R.id.iv_back)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * @param goodId 商品id
     * @desc 取消收藏商品
     */
    private void removeFavorite(String goodId) {
        HashMap<String, String> params = new HashMap<>();
        // Sends goods_id with is_favorite set to 0; the success handler only runs the base
        // callback, so the local list is not changed again here.
        params.put("goods_id", goodId);
        params.put("is_favorite", "0");
        HttpClient.request(this, AppConfig.urlFavorite, new ResponseCallback(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
            }
        }, params);
    }
}
