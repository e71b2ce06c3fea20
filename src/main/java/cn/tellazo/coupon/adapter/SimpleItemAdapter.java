package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;

import com.alexfactory.android.base.widget.xrecyclerview.e;

import java.util.List;

/**
 * Built with a single SimpleItemBinder over the list passed in.
 */
public class SimpleItemAdapter extends e<Pair<ItemViewType, Object>> {
    public SimpleItemAdapter(Context mContext, List<Pair<ItemViewType, Object>> datas) {
        super(mContext, datas);
        a(new SimpleItemBinder(mContext));
    }

    @Override
    protected boolean c(int position) {
        return true;
    }
}
