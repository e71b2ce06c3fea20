/*
 * Shows a search box, a banner that offers clipboard text, and a list of hot category tiles loaded
 * from the server. lazyLoad builds the adapter and a LoadMoreHelper over the shared dataList, then
 * asks for page 1. loadData fetches the category list, turns each category into a HotPointBean,
 * packs them all into a single list row and reports the result to pageHelper. Tapping a tile or
 * searching opens SubTypeActivity, with id and title extras or with a keyword extra. The paste
 * button copies whatever showClipboardContent last put in the banner into the input.
 */
package cn.tellazo.coupon.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.main.SubTypeActivity;
import cn.tellazo.coupon.adapter.ItemViewType;
import cn.tellazo.coupon.adapter.SearchCouponAdapter;
import cn.tellazo.coupon.base.http.HttpClient;
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.base.listener.HotPointListener;
import cn.tellazo.coupon.base.util.ClipboardUtils;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.CategoryBean;
import cn.tellazo.coupon.model.HotPointBean;
import cn.tellazo.coupon.model.SearchCouponPageBean;

import com.alexfactory.android.base.fragment.BaseLazyLoadFragment;
import com.alexfactory.android.base.view.TransparentToolBar;
import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.alexfactory.android.base.widget.xrecyclerview.LoadMoreHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SearchCouponFragment extends BaseLazyLoadFragment {

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.toolbar)
    TransparentToolBar mToolbar;

    @BindView(R.id.clipboardFrame)
    RelativeLayout clipboardFrame;

    @BindView(R.id.clipboardContent)
    TextView clipboardContent;

    @BindView(R.id.input)
    EditText input;

    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;

    private View rootView;
    private SearchCouponAdapter adapter;
    /**
     * The same list instance is passed to both the adapter and pageHelper, so both work on one
     * backing list; assigning a new list to this field would split them.
     */
    private List<Pair<ItemViewType, Object>> dataList = new ArrayList<>();
    private LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>> pageHelper;
    /**
     * Given to LoadMoreHelper as the page size; each response in loadData yields at most one row,
     * far below this value.
     */
    private int pageSize = 2000;
    private boolean hasMore = false;

    public static SearchCouponFragment newInstance() {
        SearchCouponFragment fragment = new SearchCouponFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_coupon, container, false);
        ButterKnife.bind(this, rootView);
        // The toolbar gets a fixed background colour and an offset of 133dp, converted to pixels
        // for the current screen density.
        mToolbar.setBgColor(getResources().getColor(R.color.colorff6124));
        mToolbar.setOffset(DensityUtil.dp2px(getActivity(), 133.0F));
        // AppBarLayout reports offsets as zero or negative while it collapses. Math.abs turns them
        // into the distance scrolled (e.g. -120 becomes 120) for the toolbar.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                mToolbar.setChangeTop(Math.abs(verticalOffset));
            }
        });
        // Pull-to-refresh is enabled here, and lazyLoad switches it off again once the adapter is
        // attached.
        listView.setRefreshEnable(true);
        return rootView;
    }

    /**
     * TextUtils.isEmpty treats null the same as an empty string, so null content clears the text
     * and hides the banner.
     */
    public void showClipboardContent(String content) {

        if (!TextUtils.isEmpty(content)) {
            clipboardContent.setText(content);
            clipboardFrame.setVisibility(View.VISIBLE);

            // Clear the clipboard once its content is offered to the user
            ClipboardUtils.copyText(getActivity(), "");
        } else {
            clipboardContent.setText("");
            clipboardFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public void lazyLoad() {

        // Tapping a tile opens SubTypeActivity with the tile's id and title. The cast requires the
        // host activity to implement ActivityJumper, or a ClassCastException is thrown.
        adapter = new SearchCouponAdapter(getActivity(), dataList, new HotPointListener() {
            @Override
            public void onHotPointClick(HotPointBean hotPointBean) {

                Bundle bundle = new Bundle();
                bundle.putString("id", hotPointBean.id);
                bundle.putString("title", hotPointBean.title);
                ((ActivityJumper) getActivity()).jumpActivity(SubTypeActivity.class, bundle, false);
            }
        });
        listView.setAdapter(adapter);

        listView.setRefreshEnable(false);

        // Must be created before loadData(1) runs, because the response callback reports every
        // result through pageHelper. Later page requests from the helper are routed back into
        // loadData.
        pageHelper = new LoadMoreHelper<>(listView, adapter, new LoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {

                loadData(page);
            }
        }, pageSize, dataList);

        loadData(1);
    }

    @OnClick({R.id.searchBtn, R.id.pasteBtn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.pasteBtn:

                // Copies the banner text into the search field and hides the banner; the banner
                // text itself stays set.
                input.setText(clipboardContent.getText().toString());
                clipboardFrame.setVisibility(View.GONE);
                break;

            case R.id.searchBtn:

                // The keyword is trimmed, so input made only of whitespace becomes empty and the
                // button does nothing.
                String keyword = input.getText().toString().trim();

                if (!TextUtils.isEmpty(keyword)) {

                    Bundle bundle = new Bundle();
                    bundle.putString("keyword", keyword);
                    ((ActivityJumper) getActivity()).jumpActivity(SubTypeActivity.class, bundle, false);
                }

                break;
        }
    }

    /**
     * The request carries no parameters (null), so every page asks for the same category list;
     * page only tells pageHelper which page the result belongs to.
     */
    private void loadData(int page) {

        HttpClient.request(getActivity(), AppConfig.urlHotGoodsCategories, new ResponseCallback(getActivity()) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);

                // Gson returns null for an empty body, which is reported as a failed page rather
                // than an empty one.
                SearchCouponPageBean searchCouponPageBean = new Gson().fromJson(json, SearchCouponPageBean.class);
                if (searchCouponPageBean != null) {
                    List<Pair<ItemViewType, Object>> listSearchCouponHotTypeItems = new ArrayList<>();
                    // A response with no cate array is still reported as a success, with an empty
                    // row list.
                    if (searchCouponPageBean.cate != null) {

                        ArrayList<HotPointBean> hotTypeItems = new ArrayList<>();
                        for (CategoryBean categoryBean : searchCouponPageBean.cate) {

                            HotPointBean hotPointBean = new HotPointBean();
                            hotPointBean.img = categoryBean.img;
                            hotPointBean.id = categoryBean.id;
                            hotPointBean.title = categoryBean.cate_title;
                            hotTypeItems.add(hotPointBean);
                        }
                        // All categories collapse into one row. For example, 8 categories give a
                        // single Pair whose value is a list of 8 HotPointBeans, and the view type
                        // tells the adapter how to render it.
                        listSearchCouponHotTypeItems.add(new Pair(ItemViewType.SearchCouponHotTypeItemView, hotTypeItems));
                    }
                    pageHelper.onLoadSuccess(page, listSearchCouponHotTypeItems);
                } else {
                    pageHelper.onLoadFailed(page);
                }
            }
        }, null);
    }
}
