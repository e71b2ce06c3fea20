package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;

import cn.tellazo.coupon.base.util.ImageLoader;

import com.alexfactory.android.base.widget.xrecyclerview.e;

import java.util.List;

/**
 * Covers the header, related-title and goods rows that RecommendGoodsDetailActivity builds, plus
 * two further recommend item types.
 */
public class RecommendGoodsDetailAdapter extends e<Pair<ItemViewType, Object>> {
    private ImageLoader imageLoader = new ImageLoader();

    public RecommendGoodsDetailAdapter(Context mContext, List<Pair<ItemViewType, Object>> datas) {
        super(mContext, datas);
        a(new RecommendWellSelectedDelegate(mContext, imageLoader));
        a(new RecommendVideoGoodsDelegate(mContext, imageLoader));
        a(new FirstPageGoodsDelegate(mContext, imageLoader));
        a(new RecommendRelativeTitleDelegate(mContext));
        a(new RecommendGoodsTopItemDelegate(mContext));
    }

    @Override
    protected boolean c(int position) {
        return true;
    }


}
