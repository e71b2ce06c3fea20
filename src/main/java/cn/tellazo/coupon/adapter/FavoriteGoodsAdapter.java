/*
 * Adapter for favourite goods lists. Its only delegate is a FirstPageGoodsDelegate built with its
 * own ImageLoader, false and null. isEnabled returns true for every position.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;

import cn.tellazo.coupon.base.util.ImageLoader;

import com.alexfactory.android.base.widget.xrecyclerview.MultiItemTypeAdapter;

import java.util.List;

public class FavoriteGoodsAdapter extends MultiItemTypeAdapter<Pair<ItemViewType, Object>> {
    private ImageLoader imageLoader = new ImageLoader();

    public FavoriteGoodsAdapter(Context mContext, List<Pair<ItemViewType, Object>> datas) {
        super(mContext, datas);
        addItemViewDelegate(new FirstPageGoodsDelegate(mContext, imageLoader, false,null));
    }

    @Override
    protected boolean isEnabled(int position) {
        return true;
    }
}
