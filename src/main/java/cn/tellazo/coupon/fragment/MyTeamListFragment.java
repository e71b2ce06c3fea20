/*
 * Lists the members of one team group, page by page. newInstance stores the group id as "cate_id",
 * and onCreate reads it back. onCreateContentView binds listView and emptyView, and lazyLoad
 * builds the adapter and the LoadMoreHelper over the shared dataList before asking for page 1.
 * Each request in loadMembers goes through HttpClient. Its callbacks turn the JSON array into rows
 * and report the page to loadMoreHelper, either as loaded or, when onSuccess never ran, as failed.
 */
package cn.tellazo.coupon.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.adapter.ItemViewType;
import cn.tellazo.coupon.adapter.MyCenterAdapter;
import cn.tellazo.coupon.base.http.HttpCallback;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.MyTeamInfoBean;

import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;
import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.alexfactory.android.base.widget.xrecyclerview.LoadMoreHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The members of one team group (cate_id: all, direct or indirect members), paged from
 * AppConfig.urlTeamList, 20 per page, one MyTeamItemDelegate row each.
 */
public class MyTeamListFragment extends BaseLazyLoadFragment {

    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    private View rootView;

    private MyCenterAdapter adapter;
    private LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>> loadMoreHelper;

    /**
     * The same list instance is handed to both the adapter and loadMoreHelper.
     */
    private List<Pair<ItemViewType, Object>> dataList = new ArrayList<>();
    /**
     * Sent as "size" and also given to loadMoreHelper, so the request and the helper both use the
     * same page length of 20.
     */
    private int pageSize = 20;
    /**
     * Set to false when a request starts and to true only in onSuccess. onFinish reads it to tell
     * a failed page from a loaded one.
     */
    private boolean dataLoaded = false;

    private String cateId = "";

    public static MyTeamListFragment newInstance(String cateId) {
        MyTeamListFragment fragment = new MyTeamListFragment();
        Bundle args = new Bundle();
        args.putString("cate_id", cateId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cateId = getArguments().getString("cate_id");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_team_list, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void lazyLoad() {
        // adapter and loadMoreHelper are created here rather than in onCreateContentView.
        // loadMembers must not run before lazyLoad, or loadMoreHelper would still be null inside
        // its callbacks.
        adapter = new MyCenterAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);

        // The lambda lets loadMoreHelper request further pages by number. Each of those pages goes
        // through the same loadMembers path as page 1.
        loadMoreHelper = new LoadMoreHelper<>(listView, adapter, page -> loadMembers(page), pageSize, dataList);

        loadMembers(1);
    }

    private void loadMembers(int page) {
        HashMap<String, String> param = new HashMap<>();
        param.put("cate_id", cateId);
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(pageSize));
        HttpClient.request(getContext(), AppConfig.urlTeamList, new HttpCallback() {

            @Override
            public void onStart() {
                dataLoaded = false;
            }

            @Override
            public void onSuccess(String response) {
                dataLoaded = true;

                // Each member becomes a MyTeamItemView row. If Gson returns null, for example for
                // an empty body, the page is passed on with no rows instead of throwing.
                ArrayList<Pair<ItemViewType, Object>> list = new ArrayList<>();
                Type type = new TypeToken<ArrayList<MyTeamInfoBean>>() { }.getType();
                ArrayList<MyTeamInfoBean> members = new Gson().fromJson(response, type);

                if (members != null) {
                    for (MyTeamInfoBean member : members) {
                        list.add(new Pair<>(ItemViewType.MyTeamItemView, member));
                    }
                }

                loadMoreHelper.onLoadSuccess(page, list);
            }

            @Override
            public void onFinish() {
                // The list is made visible and given emptyView after every request, whether it
                // succeeded or not.
                listView.setVisibility(View.VISIBLE);
                listView.setEmptyView(emptyView);

                // dataLoaded is still false here only when onSuccess never ran for this request,
                // so only that case is reported as a failed page.
                if (!dataLoaded) {
                    loadMoreHelper.onLoadFailed(page);
                }
            }
        }, param);
    }
}
