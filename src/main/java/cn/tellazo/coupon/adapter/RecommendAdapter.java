/*
 * Adapter for a pair list in which only school recommendation rows can be rendered, because
 * SchoolRecommendDelegate is the single delegate it registers.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;

import cn.tellazo.coupon.base.util.ImageLoader;

import com.alexfactory.android.base.widget.xrecyclerview.MultiItemTypeAdapter;

import java.util.List;

public class RecommendAdapter extends MultiItemTypeAdapter<Pair<ItemViewType, Object>> {

    private ImageLoader imageLoader = new ImageLoader();

    public RecommendAdapter(Context context, List<Pair<ItemViewType, Object>> mData) {
        super(context, mData);
        // Items tagged with any other view type have no delegate in this adapter.
        addItemViewDelegate(new SchoolRecommendDelegate(context));
    }

    @Override
    protected boolean isEnabled(int position) {
        return true;
    }

}
