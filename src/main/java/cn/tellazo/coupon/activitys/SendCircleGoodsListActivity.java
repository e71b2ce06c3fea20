/*
 * onCreate pairs the goods from the intent into TwinCellsBean rows tagged CommonGoodsTwoItemView
 * and hands the row list to PageGoodsAdapter. The list view has refresh and load-more turned off
 * because the whole list arrives at once. click only handles the back button.
 */
package cn.tellazo.coupon.activitys;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.adapter.ItemViewType;
import cn.tellazo.coupon.adapter.PageGoodsAdapter;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;
import cn.tellazo.coupon.model.GoodsBean;
import cn.tellazo.coupon.model.TwinCellsBean;

import com.alexfactory.android.base.widget.xrecyclerview.AutoLoadMore.AutoLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the goods of a multi-goods post (extra "goodsList", ArrayList&lt;GoodsBean&gt;) two per
 * row under the extra "title"; a tap on a goods opens GoodsDetailActivity with its item_id.
 */
public class SendCircleGoodsListActivity extends NetBaseAppCompatActivity {
    @BindView(R.id.tv_titleBarText)
    TextView title;
    @BindView(R.id.listView)
    AutoLoadMoreRecyclerView listView;

    /**
     * Each entry pairs a view type with its data; PageGoodsAdapter is given this list itself.
     */
    private List<Pair<ItemViewType, Object>> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_circle_goods_list);
        ButterKnife.bind(this);
        title.setText(getIntent().getStringExtra("title"));

        ArrayList<GoodsBean> goodsList = (ArrayList<GoodsBean>) getIntent().getSerializableExtra("goodsList");
        // A missing extra leaves the list empty instead of failing.
        if (goodsList != null) {
            // Steps by two, so an odd count leaves the last row with a null right cell. Example: 5
            // goods give rows (0,1), (2,3) and (4,null).
            for (int i = 0; i < goodsList.size(); i += 2) {
                TwinCellsBean cells = new TwinCellsBean();
                cells.leftCell = goodsList.get(i);
                cells.rightCell = i + 1 < goodsList.size() ? goodsList.get(i + 1) : null;
                rows.add(new Pair<ItemViewType, Object>(ItemViewType.CommonGoodsTwoItemView, cells));
            }
        }
        // Both are off because nothing more is fetched beyond the goods passed in.
        listView.setRefreshEnable(false);
        listView.setLoadMoreEnable(false);
        listView.setAdapter(new PageGoodsAdapter(this, rows));
    }

    @OnClick(R.id.iv_back)
    public void click(View view) {
        // Only iv_back is routed here; the id check keeps other views from closing the screen.
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }
}
