/*
 * Adapter for the coupon search page, which mixes hot category rows, goods rows and a title row in
 * one list. Each row is picked by its pair's view-type tag, and each delegate matches a different
 * constant.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;

import cn.tellazo.coupon.base.listener.HotPointListener;
import cn.tellazo.coupon.base.util.ImageLoader;

import com.alexfactory.android.base.widget.xrecyclerview.MultiItemTypeAdapter;

import java.util.List;

public class SearchCouponAdapter extends MultiItemTypeAdapter<Pair<ItemViewType, Object>> {

    /**
     * One loader is shared by the hot-type and goods delegates, so the placeholders the hot-type
     * constructor sets apply to this single instance.
     */
    private ImageLoader imageLoader = new ImageLoader();

    public SearchCouponAdapter(Context context, List<Pair<ItemViewType, Object>> mData, @NonNull HotPointListener listener) {
        super(context, mData);
        addItemViewDelegate(new SearchCouponHotTypeDelegate(context, imageLoader, listener));
        addItemViewDelegate(new FirstPageGoodsDelegate(context, imageLoader));
        addItemViewDelegate(new SearchCouponGuessYouLikeDelegate(context));
    }

    @Override
    protected boolean isEnabled(int position) {
        return true;
    }

}
