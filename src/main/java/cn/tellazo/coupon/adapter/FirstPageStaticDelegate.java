/*
 * Supplies only the fixed gray gap layout for GrayGapItemView rows. The item's second value is
 * never read, so it may be anything, including null.
 */
package cn.tellazo.coupon.adapter;

import android.util.Pair;
import android.view.View;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

/**
 * Matches items whose first value is GrayGapItemView: a gray gap between two blocks of the home
 * list, with nothing to fill.
 */
public class FirstPageStaticDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.GrayGapItemView;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_gray_gap;
    }

    /**
     * Both hooks stay empty because the row shows no item data.
     */
    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {

    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {

    }
}
