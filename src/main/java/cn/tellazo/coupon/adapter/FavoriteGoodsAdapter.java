package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;

import cn.tellazo.coupon.base.util.ImageLoader;

import com.alexfactory.android.base.widget.xrecyclerview.e;

import java.util.List;

/**
 * Built with a single FirstPageGoodsDelegate, given false and null as its last two arguments.
 */
public class FavoriteGoodsAdapter extends e<Pair<ItemViewType, Object>> {
    private ImageLoader imageLoader = new ImageLoader();

    public FavoriteGoodsAdapter(Context mContext, List<Pair<ItemViewType, Object>> datas) {
        super(mContext, datas);
        a(new FirstPageGoodsDelegate(mContext, imageLoader, false,null));
    }

    @Override
    protected boolean c(int position) {
        return true;
    }
}
