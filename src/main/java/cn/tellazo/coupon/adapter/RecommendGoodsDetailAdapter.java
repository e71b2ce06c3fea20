/*
 * Adapter behind RecommendGoodsDetailActivity. It registers five delegates, sharing one
 * ImageLoader among the two-argument ones, and each row goes to the delegate whose isForViewType
 * matches its tag. The detail screen's rows use three of them: the top item, the related-goods
 * heading, and FirstPageGoodsDelegate for goods.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;

import cn.tellazo.coupon.base.util.ImageLoader;

import com.alexfactory.android.base.widget.xrecyclerview.MultiItemTypeAdapter;

import java.util.List;

public class RecommendGoodsDetailAdapter extends MultiItemTypeAdapter<Pair<ItemViewType, Object>> {
    private ImageLoader imageLoader = new ImageLoader();

    public RecommendGoodsDetailAdapter(Context mContext, List<Pair<ItemViewType, Object>> datas) {
        super(mContext, datas);
        addItemViewDelegate(new RecommendWellSelectedDelegate(mContext, imageLoader));
        addItemViewDelegate(new RecommendVideoGoodsDelegate(mContext, imageLoader));
        addItemViewDelegate(new FirstPageGoodsDelegate(mContext, imageLoader));
        addItemViewDelegate(new RecommendRelativeTitleDelegate(mContext));
        addItemViewDelegate(new RecommendGoodsTopItemDelegate(mContext));
    }

    @Override
    protected boolean isEnabled(int position) {
        return true;
    }


}
