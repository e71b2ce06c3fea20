package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;

import cn.tellazo.coupon.base.util.ImageLoader;

import com.alexfactory.android.base.widget.xrecyclerview.e;

import java.util.List;

/**
 * The only delegate given to this adapter is a CommonGoodsTwoDelegate, built with false and null
 * as its last two arguments.
 */
public class PageGoodsAdapter extends e<Pair<ItemViewType, Object>> {
    private ImageLoader imageLoader = new ImageLoader();

    public PageGoodsAdapter(Context mContext, List<Pair<ItemViewType, Object>> datas) {
        super(mContext, datas);
        a(new CommonGoodsTwoDelegate(mContext, imageLoader, false,null));
    }

    @Override
    protected boolean c(int position) {
        return true;
    }

}
