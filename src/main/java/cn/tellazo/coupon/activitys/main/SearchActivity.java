/*
 * Runs a keyword search screen: a default frame shows hot keywords from the server as tags plus
 * the search history saved on the device, and a result frame lists matching goods in pages. Typing
 * and pressing the search button, tapping a tag or tapping a history row all end in search. search
 * swaps the frames, asks loadGoods for page 1 and records the keyword in preferences. loadGoods
 * sends keyword, page, size and order, and its callback hands each page to the load-more helper,
 * which calls back into loadGoods for later pages. A goodsOrder hot point changes order and
 * reloads from page 1.
 */
package cn.tellazo.coupon.activitys.main;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import cn.tellazo.coupon.base.http.ResponseCallback;
import cn.tellazo.coupon.base.listener.HotPointListener;
import cn.tellazo.coupon.base.util.DialogUtils;
import cn.tellazo.coupon.base.util.PreferenceUtils;
import cn.tellazo.coupon.config.AppConfig;
import cn.tellazo.coupon.model.GoodsBean;
import cn.tellazo.coupon.model.HotPointBean;
import cn.tellazo.coupon.model.RecommendSearchKeyBean;
import cn.tellazo.coupon.model.SearchHotKeyBean;

import com.alexfactory.android.base.adapter.BaseListAdapter;
import com.alexfactory.android.base.widget.TagLayout;
import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;
import com.alexfactory.android.base.widget.xrecyclerview.LoadMoreHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends NetBaseAppCompatActivity {
    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.defaultFrame)
    LinearLayout defaultFrame;
    @BindView(R.id.searchResultFrame)
    RelativeLayout searchResultFrame;
    @BindView(R.id.goodsListView)
    AutoLoadMoreRecyclerView goodsListView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    /**
     * Goods parsed from the latest successful response. onSuccess fills it and onFinish turns it
     * into list rows, so it only carries data between those two callbacks.
     */
    private ArrayList<GoodsBean> goodsList;
    /**
     * The same list instance is given to both the adapter and the load-more helper, so both work
     * on the same rows.
     */
    private List<Pair<ItemViewType, Object>> goodsItems = new ArrayList<>();
    private int pageSize = 20;
    /**
     * onSuccess sets it to true and onFailure sets it to false. onFinish reads it to decide
     * whether to report success or failure to the load-more helper.
     */
    private boolean loaded = false;
    /**
     * Current search term. search sets it before calling loadGoods, and later pages and order
     * changes reuse it.
     */
    private String keyword;
    private LoadMoreHelper<AutoLoadMoreRecyclerView, Pair<ItemViewType, Object>> goodsLoadMore;
    private FirstPageAdapter goodsAdapter;
    @BindView(R.id.inputKey)
    EditText inputKey;
    @BindView(R.id.clearKeyBtn)
    ImageView clearKeyBtn;
    @BindView(R.id.deleteBtn)
    ImageView deleteBtn;
    @BindView(R.id.tags)
    TagLayout tags;
    private ArrayList<RecommendSearchKeyBean> hotKeys;
    private TagAdapter tagAdapter;
    @BindView(R.id.historyListView)
    ListView historyListView;
    private LayoutInflater inflater;
    private HistoryAdapter historyAdapter;
    /**
     * Keys in display order, newest first. loadHistory reassigns this field, and the history click
     * listener reads the field at click time instead of holding on to one list.
     */
    private ArrayList<String> historyKeys = new ArrayList<>();

    /**
     * Sort key sent as the order parameter. It starts as "sort", is replaced by the id of a
     * goodsOrder hot point, and then stays in use for later searches and pages.
     */
    private String order = "sort";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        setStatusBarColor(this, android.R.color.transparent);
        title.setText("");

        inflater = LayoutInflater.from(this);
        historyAdapter = new HistoryAdapter(this, historyKeys);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills the box with the tapped entry and searches that text as it is; unlike
                // doSearch, this path does no trimming or emptiness check.
                inputKey.setText(historyKeys.get(position));
                search(inputKey.getText().toString());
            }
        });

        // Both calls run before the tag adapter exists; loadHotKeys installs its own adapter when
        // its response succeeds.
        loadHotKeys();
        loadHistory();

        inputKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is shown only when the trimmed text is non-empty, so input that
                // is only whitespace keeps it hidden.
                clearKeyBtn.setVisibility(TextUtils.isEmpty(inputKey.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }
        });

        // tagAdapter has not been assigned yet, so this passes null; the tags appear when
        // loadHotKeys sets a new adapter on success.
        tags.setAdapter(tagAdapter);
        tags.setOnTagItemSelectedListener(new TagLayout.OnTagItemSelectedListener() {
            @Override
            public void onTagItemClick(int index) {
            }

            @Override
            public void onTagItemSelected(boolean isChecked, int position) {
                // position indexes hotKeys, which loadHotKeys built in the same order as the
                // adapter it installed.
                inputKey.setText(hotKeys.get(position).text);
                search(inputKey.getText().toString());
            }
        });

        goodsAdapter = new FirstPageAdapter(SearchActivity.this, goodsItems, new HotPointListener() {
            @Override
            public void onHotPointClick(HotPointBean hotPointBean) {
                // Only hot points of type goodsOrder change the sort. Their id becomes the order
                // value, and the list reloads from page 1 with the current keyword.
                if (hotPointBean != null && !TextUtils.isEmpty(hotPointBean.type) && hotPointBean.type.equals("goodsOrder")) {
                    order = hotPointBean.id;
                    loadGoods(1);
                }
            }
        });
        goodsListView.setAdapter(goodsAdapter);
        // The helper gets the same goodsItems list and pageSize that the request uses, and asks
        // loadGoods for each next page number.
        goodsLoadMore = new LoadMoreHelper<>(goodsListView, goodsAdapter, new LoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                loadGoods(page);
            }
        }, pageSize, goodsItems);
    }

    private void loadHistory() {
        // 本地保存，以 &&&&&&&& 作为关键字分隔符
        String savedKeys = PreferenceUtils.getString("historySearchKeys");
        if (!TextUtils.isEmpty(savedKeys)) {
            // Every saved entry is followed by the separator, so "b&&&&&&&&a&&&&&&&&" splits into
            // ["b", "a"]; String.split drops the trailing empty piece.
            historyKeys = new ArrayList<>(Arrays.asList(savedKeys.split("&&&&&&&&")));
            historyAdapter.setDataList(historyKeys);
        } else {
            // The adapter gets an empty list when nothing is saved, including after clearHistory
            // has stored an empty string.
            historyAdapter.setDataList(new ArrayList<String>());
        }
    }

    @OnClick({R.id.iv_back, R.id.clearKeyBtn, R.id.deleteBtn, R.id.searchBtn})
    public void click(View v) {
        // One handler serves all four buttons, chosen by view id.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.clearKeyBtn:
                // Clearing the box also returns to the default frame of hot keys and history.
                // Earlier results stay in the list but are hidden.
                inputKey.setText("");
                clearKeyBtn.setVisibility(View.GONE);
                defaultFrame.setVisibility(View.VISIBLE);
                searchResultFrame.setVisibility(View.GONE);
                break;
            case R.id.deleteBtn:
                // clearHistory runs only from the confirm callback, so dismissing the dialog keeps
                // the history.
                DialogUtils.showCustomConfirmDialog("", "", "", SearchActivity.this, null, new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        clearHistory();
                    }
                });
                break;
            case R.id.searchBtn:
                doSearch();
                break;
        }
    }

    private void loadHotKeys() {
        // Each hot_history entry is copied into a RecommendSearchKeyBean that holds only its
        // keyword as text, and a new TagAdapter is set on tags. If parsing gives null, the tags
        // stay as they were.
        HttpClient.request(this, AppConfig.urlSearchHistory, new ResponseCallback(this) {
            @Override
            public void onSuccess(String resultStr) {
                super.onSuccess(resultStr);
                SearchHotKeyBean hotKeyBean = new Gson().fromJson(resultStr, SearchHotKeyBean.class);
                if (hotKeyBean != null) {
                    hotKeys = new ArrayList<>();
                    for (SearchHotKeyBean.HotKeyBean keyBean : hotKeyBean.hot_history) {
                        RecommendSearchKeyBean recommendSearchKeyBean = new RecommendSearchKeyBean();
                        recommendSearchKeyBean.text = keyBean.keyword;
                        hotKeys.add(recommendSearchKeyBean);
                    }

                    tagAdapter = new TagAdapter(SearchActivity.this, hotKeys);
                    tags.setAdapter(tagAdapter);
                }
            }
        }, null);
    }

    private void doSearch() {
        // Trims the box text and returns on an empty result, so the search button does nothing on
        // blank input.
        String currentKey = inputKey.getText().toString().trim();
        if (TextUtils.isEmpty(currentKey)) {
            return;
        }
        search(currentKey);
    }

    private void clearHistory() {
        // Stores an empty string instead of removing the key, then reloads so the list shows
        // empty.
        PreferenceUtils.putString("historySearchKeys", "");
        loadHistory();
    }

    private void search(String key) {
        keyword = key;

        // Results are shown and page 1 is requested before the history update, so the request goes
        // out whatever the history check decides.
        searchResultFrame.setVisibility(View.VISIBLE);
        defaultFrame.setVisibility(View.GONE);
        loadGoods(1);

        String savedKeys = PreferenceUtils.getString("historySearchKeys");
        String newSavedKeys;
        // A key that is already saved keeps its position instead of moving to the front. Example:
        // with "b&&&&&&&&a&&&&&&&&" saved, searching "a" matches the middle pattern and nothing
        // changes, while searching "c" gives "c&&&&&&&&b&&&&&&&&a&&&&&&&&". Because both patterns
        // end with the separator, searching "ab" does not match a saved "abc".
        if (savedKeys.startsWith(key + "&&&&&&&&") || savedKeys.contains("&&&&&&&&" + key + "&&&&&&&&")) { //历史记录已存在
            newSavedKeys = savedKeys;
        } else {
            newSavedKeys = key + "&&&&&&&&" + savedKeys;
        }
        PreferenceUtils.putString("historySearchKeys", newSavedKeys);
        loadHistory();
    }

    private void loadGoods(final int page) {
        // Parsing happens in onSuccess and row building in onFinish; the loaded flag tells
        // onFinish which of the two outcomes occurred.
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        params.put("order", order);

        HttpClient.request(this, AppConfig.urlGoodsSearch, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                loaded = true;
                // A TypeToken lets Gson build ArrayList<GoodsBean> despite generic type erasure.
                Type listType = new TypeToken<ArrayList<GoodsBean>>() {
                }.getType();
                goodsList = new Gson().fromJson(data, listType);
            }

            @Override
            public void onFailure(String code, String error) {
                super.onFailure(code, error);
                loaded = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // The list view is made visible whatever the outcome, and page 1 also registers
                // the empty view.
                goodsListView.setVisibility(View.VISIBLE);
                if (loaded) {
                    List<Pair<ItemViewType, Object>> pageItems = new ArrayList();
                    if (page == 1) {
                        goodsListView.setEmptyView(emptyView);
                        // Page 1 starts with an order-setting row whose payload is null, while
                        // later pages hold only goods rows. So a full page 1 hands pageSize + 1
                        // items, for example 21, to the helper.
                        pageItems.add(new Pair(ItemViewType.FirstPageGoodsOrderSettingItemView, null));
                    }
                    if (goodsList != null) {
                        for (GoodsBean bean : goodsList) {
                            pageItems.add(new Pair(ItemViewType.FirstPageGoodsItemView, bean));
                        }
                    }
                    goodsLoadMore.onLoadSuccess(page, pageItems);
                } else {
                    goodsLoadMore.onLoadFailed(page);
                }
            }
        }, params);
    }

    /**
     * Shows each history string in a row that is freshly inflated for every position.
     */
    class HistoryAdapter extends BaseListAdapter {

        public HistoryAdapter(Context c, ArrayList<String> list) {
            super(c, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String key = (String) dataList.get(position);
            View view = inflater.inflate(R.layout.sublayout_item_search_history, parent, false);
            ((TextView) view.findViewById(R.id.key)).setText(key);
            return view;
        }
    }

    /**
     * Shows each hot keyword as a freshly inflated tag view carrying its text.
     */
    class TagAdapter extends BaseListAdapter {

        public TagAdapter(Context c, ArrayList<RecommendSearchKeyBean> list) {
            super(c, list);
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            RecommendSearchKeyBean bean = (RecommendSearchKeyBean) dataList.get(position);
            View view = inflater.inflate(R.layout.item_common_tag, parent, false);
            ((TextView) view.findViewById(R.id.tag)).setText(bean.text);
            return view;
        }
    }


}
