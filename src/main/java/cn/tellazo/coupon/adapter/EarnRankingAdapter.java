/*
 * Binds a list of (view type, payload) pairs to ranking rows. The constructor registers one row
 * delegate, EarnRankingItem, which shares this adapter's image loader, and every position reports
 * itself as enabled.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;

import cn.tellazo.coupon.base.util.ImageLoader;

import com.alexfactory.android.base.widget.xrecyclerview.MultiItemTypeAdapter;

import java.util.List;

public class EarnRankingAdapter extends MultiItemTypeAdapter<Pair<ItemViewType, Object>> {

    private ImageLoader imageLoader = new ImageLoader();


    public EarnRankingAdapter(Context context, List<Pair<ItemViewType, Object>> datas) {
        super(context, datas);
        this.addItemViewDelegate(new EarnRankingItem(context, imageLoader));
    }

    @Override
    protected boolean isEnabled(int position) {
        return true;
    }

}
