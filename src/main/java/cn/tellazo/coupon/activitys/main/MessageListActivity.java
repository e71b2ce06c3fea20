/*
 * Shows a paged list of either system or notification messages, chosen by the "type" extra the
 * caller puts in the intent. onCreate maps that extra to a type code and title, wires a
 * SimpleItemAdapter and LoadMoreHelper over the shared items list, and requests page 1. Later
 * pages arrive through the helper's onLoadMore callback. loadPage sends page, size and the type
 * code to the message index endpoint. Its callback sets loaded in onSuccess or onFailure, so
 * onFinish can pass the wrapped page to the helper or report the failure.
 */
package cn.tellazo.coupon.activitys.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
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

public class MessageListActivity extends NetBaseAppCompatActivity{


    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.tv_titleBarText)
    TextView title;
    private List<Pair<ItemViewType, Object>> items = new ArrayList<>();
    private SimpleItemAdapter adapter;
    private int pageSize = 20;
    private LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>> loadHelper;
    private boolean loaded = false;
    private ArrayList<MessageBean> messages;

    /**
     * Raw intent extra; only the value "system" is recognised.
     */
    private String type;
    /**
     * Sent as the type parameter: "1" for system, and "2" for every other case, including a
     * missing or empty extra.
     */
    private String typeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        setStatusBarColor(this, android.R.color.transparent);
        setAndroidNativeLightStatusBar(this, true);

        // isEmpty covers null before equals is called; for example, no extra at all gives the
        // notification title and typeCode "2".
        if (!TextUtils.isEmpty(type) && type.equals("system")) {
            title.setText("系统消息");
            typeCode = "1";
        } else {
            title.setText("通知消息");
            typeCode = "2";
        }
        adapter = new SimpleItemAdapter(this, items);
        listView.setAdapter(adapter);
        loadHelper = new LoadMoreHelper<>(listView, adapter, new LoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int nextPage) {
                loadPage(nextPage);
            }
        }, pageSize, items);

        // typeCode is set above before this first request, because loadPage puts it into the
        // parameters.
        loadPage(1);
    }

    @OnClick({R.id.iv_back})
    public void click(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * For example, page 3 of system messages sends page=3, size=20 and type=1.
     */
    private void loadPage(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        params.put("type", typeCode);
        HttpClient.request(this, AppConfig.urlMessageIndex, new ResponseCallback(this) {
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                // onFinish runs after onSuccess or onFailure and reads this flag to decide between
                // success and failure; a body that gives no list counts as a failure.
                loaded = false;
                Type type = new TypeToken<ArrayList<MessageBean>>() {
                }.getType();
                messages = new Gson().fromJson(res, type);
                // Gson returns null for an empty body, so loaded becomes false and onFinish never
                // iterates a null list.
                loaded = messages != null;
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
                    // The empty view is attached only after the first page loads, and later pages
                    // keep it.
                    if (page == 1) {
                        listView.setEmptyView(emptyView);
                    }
                    List<Pair<ItemViewType, Object>> buffer = new ArrayList<>();
                    for (MessageBean message : messages) {
                        buffer.add(new Pair<ItemViewType, Object>(ItemViewType.MainPageMessageItemView, message));
                    }
                    loadHelper.onLoadSuccess(page, buffer);
                } else {
                    // Covers both a server failure and a body that parsed to no list.
                    loadHelper.onLoadFailed(page);
                }
            }

        }, params);
    }
}
