/*
 * Shows a paged list of messages fetched from the message index endpoint, plus two buttons that
 * open MessageListActivity filtered to system or notification messages. onCreate binds the views,
 * styles the title bar, wires a SimpleItemAdapter and a LoadMoreHelper over one shared items list,
 * then requests page 1. Each loadPage call builds a ResponseCallback that records the outcome in
 * loaded during onSuccess or onFailure. Its onFinish then hands the wrapped page to
 * loadHelper.onLoadSuccess, or reports onLoadFailed. The same items list goes to both the adapter
 * and the helper, and this class never adds to it directly.
 */
package cn.tellazo.coupon.activitys.main;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.adapter.ItemViewType;
import cn.tellazo.coupon.adapter.SimpleItemAdapter;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.MessageBean;

import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.alexfactory.android.base.widget.xrecyclerview.LoadMoreHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageCenterActivity extends NetBaseAppCompatActivity{

    @BindView(R.id.backPic)
    ImageView backBtn;
    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.topGap)
    TextView topGap;
    /**
     * Backing list for the adapter, each entry pairing an item view type with its MessageBean;
     * page results reach it only through loadHelper.
     */
    private List<Pair<ItemViewType, Object>> items = new ArrayList<>();
    private SimpleItemAdapter adapter;
    /**
     * Sent to the server as the size parameter and also given to LoadMoreHelper, so changing it
     * here changes both together.
     */
    private int pageSize = 20;
    private LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>> loadHelper;
    /**
     * Set by onSuccess or onFailure and read in onFinish, which picks onLoadSuccess or onLoadFailed
     * from it.
     */
    private boolean loaded = false;
    /**
     * Parsed list from the most recent onSuccess; onFinish walks it only when loaded is true.
     */
    private ArrayList<MessageBean> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ButterKnife.bind(this);
        setStatusBarColor(this, android.R.color.transparent);
        setAndroidNativeLightStatusBar(this, true);
        topGap.setVisibility(View.VISIBLE);
        title.setText("消息中心");
        title.setTextColor(getResources().getColor(android.R.color.white));
        backBtn.setImageResource(R.mipmap.ic_back_white);
        title.setVisibility(View.VISIBLE);

        adapter = new SimpleItemAdapter(this, items);
        listView.setAdapter(adapter);
        // The helper calls onLoadMore with the next page number, which goes to the same loadPage
        // used for the first page.
        loadHelper = new LoadMoreHelper<>(listView, adapter, new LoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int nextPage) {
                loadPage(nextPage);
            }
        }, pageSize, items);

        // Only the first page is requested here; every later page comes through the helper's
        // onLoadMore callback.
        loadPage(1);
    }

    /**
     * The back button plus two entry buttons; MessageListActivity shows system messages only for
     * type "system" and treats any other value as notification.
     */
    @OnClick({R.id.iv_back,R.id.systemMessageBtn,R.id.notificationMessageBtn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.systemMessageBtn:
                Bundle bundle = new Bundle();
                bundle.putString("type", "system");
                jumpActivity(MessageListActivity.class, bundle, true);
                break;
            case R.id.notificationMessageBtn:
                // The cases of a switch share one scope, so this reuses the bundle variable
                // declared in the case above but still creates a fresh Bundle.
                bundle = new Bundle();
                bundle.putString("type", "notification");
                jumpActivity(MessageListActivity.class, bundle, true);
                break;
        }
    }

    /**
     * page is final so the anonymous callback can read it in onFinish; for example, page 2 sends
     * page=2 and size=20.
     */
    private void loadPage(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        HttpClient.request(MessageCenterActivity.this, AppConfig.urlMessageIndex, new ResponseCallback(MessageCenterActivity.this) {
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                loaded = true;
                // TypeToken keeps the generic ArrayList<MessageBean> type, so Gson builds
                // MessageBean elements instead of generic maps.
                Type type = new TypeToken<ArrayList<MessageBean>>() {
                }.getType();
                messages = new Gson().fromJson(res, type);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                loaded = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();

                if (loaded) {
                    // The empty view is attached only after the first page has loaded; later pages
                    // leave it as already set.
                    if (page == 1) {
                        listView.setEmptyView(emptyView);
                    }
                    // Each message is wrapped in a pair tagged MainPageMessageItemView, the form
                    // the shared items list holds.
                    List<Pair<ItemViewType, Object>> buffer = new ArrayList<>();
                    for (MessageBean message : messages) {
                        buffer.add(new Pair<ItemViewType, Object>(ItemViewType.MainPageMessageItemView, message));
                    }
                    loadHelper.onLoadSuccess(page, buffer);
                } else {
                    // The helper gets the failed page number so it can react to that page's
                    // failure.
                    loadHelper.onLoadFailed(page);
                }
            }

        }, params);
    }

}
