/*
 * Shows one member's record. onCreate reads the intent extras, fills the header, attaches an
 * adapter to the members list and starts loadDetail. The response is parsed into
 * EarnTrendDetailBean, each person becomes a MyTeamItemView row in members, and the adapter is
 * then told to redraw. Refresh and load-more are both off, so only the first page, asking for 20
 * entries, is ever requested.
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
import cn.tellazo.coupon.adapter.ItemViewType;
import cn.tellazo.coupon.adapter.MyCenterAdapter;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.EarnTrendDetailBean;
import cn.tellazo.coupon.model.MyTeamInfoBean;

import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Details of one team member (extra "id", the member's uid; "title"): loads
 * AppConfig.urlTeamUserDetail into EarnTrendDetailBean and lists the members he brought in. The
 * frame above the list shows the member's id and that count when "showPersonInfoFrame" is true.
 */
public class EarnTrendActivity extends NetBaseAppCompatActivity {
    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.personInfoFrame)
    LinearLayout personInfoFrame;
    @BindView(R.id.uid)
    TextView uid;
    @BindView(R.id.memberNum)
    TextView memberNum;
    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    /**
     * Holds the uid from the "id" extra and is sent as "uid" in the request. It is null when the
     * extra is missing, and the header then reads "会员ID: null".
     */
    private String memberId;
    /**
     * The same list is handed to the adapter in onCreate. loadDetail refills it in place and then
     * notifies the adapter, so it must never be swapped for a new list.
     */
    private List<Pair<ItemViewType, Object>> members = new ArrayList<>();
    private MyCenterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_trend);
        ButterKnife.bind(this);
        title.setText(getIntent().getStringExtra("title"));
        memberId = getIntent().getStringExtra("id");
        // The frame stays hidden unless the caller passes showPersonInfoFrame true. The uid and
        // the count are filled in either way.
        personInfoFrame.setVisibility(getIntent().getBooleanExtra("showPersonInfoFrame", false) ? View.VISIBLE : View.GONE);
        uid.setText("会员ID: " + memberId);

        adapter = new MyCenterAdapter(this, members);
        listView.setRefreshEnable(false);
        listView.setLoadMoreEnable(false);
        listView.setAdapter(adapter);
        loadDetail();
    }

    private void loadDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("size", "20");
        params.put("uid", memberId);
        HttpClient.request(this, AppConfig.urlTeamUserDetail, new ResponseCallback(this) {
            @Override
            public void onSuccess(String data) {
                EarnTrendDetailBean bean = new Gson().fromJson(data, EarnTrendDetailBean.class);
                // Cleared before refilling so that a repeated answer does not double the rows. A
                // null bean or a null people list leaves the list empty.
                members.clear();
                if (bean != null && bean.people != null) {
                    for (MyTeamInfoBean member : bean.people) {
                        members.add(new Pair<ItemViewType, Object>(ItemViewType.MyTeamItemView, member));
                    }
                }
                // Counts the rows received. For example, 7 people in the response show "直属会员: 7人".
                // Only this one page is counted.
                memberNum.setText("直属会员: " + members.size() + "人");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // The empty view is handed to the list only here, once the request has ended, and
                // not in onCreate.
                listView.setEmptyView(emptyView);
            }
        }, params);
    }

    @OnClick(R.id.iv_back)
    public void click(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }
}
