/*
 * Shows the fixed related-goods heading row. Rows tagged RecommendRelativeGoodsTitleItemView get
 * the sublayout_item_recommend_relative_goods_title layout. convert does nothing, so the payload
 * (null in the detail screen) is never read and all the content comes from the layout.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

public class RecommendRelativeTitleDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {
    private Context context;

    public RecommendRelativeTitleDelegate(Context context) {
        this.context = context;
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.RecommendRelativeGoodsTitleItemView;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_recommend_relative_goods_title;
    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {

    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View inflatedView) {

    }
}
