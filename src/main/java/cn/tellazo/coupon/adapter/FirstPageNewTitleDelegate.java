/*
 * Shows a fixed title row for items tagged FirstPageNewTitleItemView. All content comes from its
 * layout, so nothing is bound when the holder is created or rebound.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

public class FirstPageNewTitleDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {

    private Context context;

    public FirstPageNewTitleDelegate(Context context) {
        this.context = context;
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.FirstPageNewTitleItemView;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_firstpage_new_title;
    }


    /**
     * The item's second value is ignored, so every row of this type looks the same whatever its
     * position.
     */
    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {

    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {

    }
}
