package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;

import com.alexfactory.android.base.widget.xrecyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * Adapter whose single delegate is a SimpleItemBinder given only the context. isEnabled returns
 * true for every position.
 */
public class SimpleItemAdapter extends MultiItemTypeAdapter<Pair<ItemViewType, Object>> {
    public SimpleItemAdapter(Context mContext, List<Pair<ItemViewType, Object>> datas) {
        super(mContext, datas);
        addItemViewDelegate(new SimpleItemBinder(mContext));
    }

    @Override
    protected boolean isEnabled(int position) {
        return true;
    }
}
