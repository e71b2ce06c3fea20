/*
 * Shows a paged list of withdrawal records. onCreate puts a MyCenterAdapter over dataList into the
 * list view, builds a LoadMoreHelper that calls loadRecords for later pages, and requests page 1
 * itself. Each response is parsed from a JSON array into WithdrawRecordBean rows tagged
 * WithdrawItemView and handed to the helper, which shares dataList with the adapter. The loaded
 * flag is reset in onStart and set in onSuccess, so onFinish can report the page as failed when no
 * success came.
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
import cn.tellazo.coupon.adapter.MyCenterAdapter;
import cn.tellazo.coupon.adapter.ItemViewType;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.HttpCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.WithdrawRecordBean;

import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.alexfactory.android.base.widget.xrecyclerview.LoadMoreHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 提现记录 <br>
 */

public class WithdrawRecordActivity extends NetBaseAppCompatActivity {

    @BindView(R.id.tv_titleBarText)
    TextView tv_titleBarText;
    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    private MyCenterAdapter adapter;
    private LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>> autoLoader;
    /**
     * Sent as the "size" request parameter and also given to the helper, so the server and the
     * helper work with the same page length of 20.
     */
    private int pageSize = 20;
    /**
     * Stays false until onSuccess runs. One flag serves every request from this screen.
     */
    private boolean loaded = false;
    /**
     * The adapter and the helper get this same list instance, so rows the helper adds are the rows
     * the adapter shows.
     */
    private List<Pair<ItemViewType, Object>> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        ButterKnife.bind(this);
        tv_titleBarText.setText("提现记录");
        adapter = new MyCenterAdapter(this, dataList);
        listView.setAdapter(adapter);
        autoLoader = new LoadMoreHelper<>(listView, adapter, new LoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                loadRecords(page);
            }
        }, pageSize, dataList);
        // Only the first page is requested here; later pages arrive through the helper's
        // onLoadMore with their page number.
        loadRecords(1);
    }

    @OnClick(R.id.iv_back)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    private void loadRecords(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        HttpClient.request(this, AppConfig.urlCashRecord,
                new HttpCallback() {
                    @Override
                    public void onStart() {
                        // Cleared at the start so that a request ending without onSuccess is
                        // treated as failed in onFinish.
                        loaded = false;
                    }

                    @Override
                    public void onSuccess(String response) {
                        loaded = true;
                        List<Pair<ItemViewType, Object>> datas = new ArrayList<>();
                        Type type = new TypeToken<ArrayList<WithdrawRecordBean>>() {
                        }.getType();
                        // The body must be a JSON array of records. A null result is skipped, and
                        // the page is still reported as a success with no rows.
                        ArrayList<WithdrawRecordBean> records = new Gson().fromJson(response, type);
                        if (records != null) {
                            for (WithdrawRecordBean record : records) {
                                datas.add(new Pair<>(ItemViewType.WithdrawItemView, record));
                            }
                        }
                        autoLoader.onLoadSuccess(page, datas);

                    }

                    @Override
                    public void onFinish() {
                        // The empty view is attached and the list shown only once a request has
                        // finished, whether it succeeded or not.
                        listView.setEmptyView(emptyView);
                        listView.setVisibility(View.VISIBLE);
                        // If onSuccess did not set the flag for this request, the helper is told
                        // that this page failed.
                        if (!loaded) {
                            autoLoader.onLoadFailed(page);
                        }
                    }
                }
                , params);
    }
}
