/*
 * Shows one team member's summary and the members listed under them. onCreate requires a
 * MyTeamInfoBean extra named bean, fills the header from it, sets up MyCenterAdapter over the
 * shared members list plus a LoadMoreHelper, then requests page 1. loadMembers posts page, size
 * and that member's uid, turns each returned person into a MyTeamItemView row, and reports success
 * or failure to the helper; onFinish then shows the list together with its empty view.
 */
package cn.tellazo.coupon.activitys.mycernter;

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
import cn.tellazo.coupon.adapter.MyCenterAdapter;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.HttpCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.EarnTrendDetailBean;
import cn.tellazo.coupon.model.MyTeamInfoBean;

import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.alexfactory.android.base.widget.xrecyclerview.LoadMoreHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直属会员列表
 */
public class DirectMemberListActivity extends NetBaseAppCompatActivity {

    @BindView(R.id.tv_titleBarText)
    TextView tv_titleBarText;
    @BindView(R.id.headPic)
    ImageView headPic;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.level)
    TextView level;
    @BindView(R.id.memberNum)
    TextView memberNum;
    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    /**
     * Receives every load outcome from loadMembers and is handed the same members list that the
     * adapter displays.
     */
    private LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>> loadMoreHelper;

    private ImageLoader imageLoader;
    private MyCenterAdapter adapter;

    private MyTeamInfoBean teamInfo;
    /**
     * Shared by the adapter and loadMoreHelper; each entry pairs a row type with its data object.
     */
    private List<Pair<ItemViewType, Object>> members = new ArrayList<>();
    /**
     * Sent as the size parameter with every request.
     */
    private int pageSize = 20;
    /**
     * Set true on success and false on failure; onFinish reads it to decide whether to report a
     * failed load.
     */
    private boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_member_list);
        ButterKnife.bind(this);

        teamInfo = (MyTeamInfoBean) getIntent().getSerializableExtra("bean");
        // Without the bean there is no uid to query, so the screen closes before any adapter or
        // request is set up; the return skips the rest of onCreate.
        if (teamInfo == null) {
            show("参数丢失");
            onBackPressed();
            return;
        }

        imageLoader = new ImageLoader();
        tv_titleBarText.setText("我的团队");
        imageLoader.load(headPic, teamInfo.headimg);
        name.setText(teamInfo.phone);
        level.setText(teamInfo.level_txt);
        memberNum.setText(teamInfo.people_num);

        adapter = new MyCenterAdapter(this, members);
        listView.setAdapter(adapter);
        listView.setLoadMoreEnable(false);

        // load more is disabled, so every reload starts again at the first page
        loadMoreHelper = new LoadMoreHelper<>(listView, adapter, page -> loadMembers(1), 1000, members);

        loadMembers(1);
    }

    private void loadMembers(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        params.put("uid", teamInfo.uid);

        HttpClient.request(this, AppConfig.urlTeamUserDetail, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                loaded = true;
                ArrayList<Pair<ItemViewType, Object>> list = new ArrayList<>();

                // A null parse result or a missing people array yields an empty page, which is
                // still passed to onLoadSuccess rather than treated as an error.
                EarnTrendDetailBean bean = new Gson().fromJson(data, EarnTrendDetailBean.class);
                if (bean != null && bean.people != null) {
                    for (MyTeamInfoBean member : bean.people) {
                        list.add(new Pair<ItemViewType, Object>(ItemViewType.MyTeamItemView, member));
                    }
                }

                loadMoreHelper.onLoadSuccess(page, list);
            }

            @Override
            public void onFinish() {
                // Runs whatever the outcome, so a result with no rows shows emptyView.
                listView.setEmptyView(emptyView);
                listView.setVisibility(View.VISIBLE);
                // Reports failure only while loaded is false, which holds before any success and
                // after onFailure has run.
                if (!loaded) loadMoreHelper.onLoadFailed(page);
            }

            @Override
            public void onFailure(String code, String msg) {
                loaded = false;
            }
        }, params);
    }

    @OnClick(R.id.iv_back)
    public void click(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }
}
