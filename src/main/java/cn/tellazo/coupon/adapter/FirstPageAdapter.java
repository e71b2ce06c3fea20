/*
 * Builds the home page list adapter, where each row is a Pair whose first element is an
 * ItemViewType tag and whose second holds that row's data. The base MultiItemTypeAdapter hands
 * each row to the registered delegate whose isForViewType matches the tag. All delegates share the
 * one ImageLoader made here, so placeholders set on it by one delegate apply to every other
 * delegate too.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;

import cn.tellazo.coupon.base.listener.GoodsClickListener;
import cn.tellazo.coupon.base.listener.HotPointListener;
import cn.tellazo.coupon.base.util.ImageLoader;

import com.alexfactory.android.base.widget.xrecyclerview.MultiItemTypeAdapter;

import java.util.List;

public class FirstPageAdapter extends MultiItemTypeAdapter<Pair<ItemViewType, Object>> {

    /**
     * Field initializers run right after super(), before the constructor body, so this loader
     * already exists when the delegates are built below.
     */
    private ImageLoader imageLoader = new ImageLoader();


    public FirstPageAdapter(Context context, List<Pair<ItemViewType, Object>> datas, @NonNull HotPointListener listener) {

        // The short form turns off long-click mode on goods rows and gives them no
        // GoodsClickListener.
        this(context, datas, listener, false, null);

    }

    public FirstPageAdapter(Context context, List<Pair<ItemViewType, Object>> datas, @NonNull HotPointListener listener, boolean canLongClick, GoodsClickListener goodsClickListener) {
        super(context, datas);

        addItemViewDelegate(new FirstPageOnePicDelegate(context, imageLoader));
        addItemViewDelegate(new FirstPageFivePicItem(context, imageLoader));
        addItemViewDelegate(new FirstPageStaticDelegate());
        addItemViewDelegate(new FirstPageNewTitleDelegate(context));
        addItemViewDelegate(new FirstPageGoodsDelegate(context, imageLoader,canLongClick, goodsClickListener));
        addItemViewDelegate(new FirstPageHotPointDelegate(context, imageLoader, listener));
        addItemViewDelegate(new FirstPageSubTypesDelegate(context, imageLoader, listener));
        addItemViewDelegate(new FirstPageCrazyBuyItem(context, imageLoader, listener));
        addItemViewDelegate(new FirstPageRealTimeSaleDelegate(context, imageLoader, listener));
        addItemViewDelegate(new FirstPageGoodsOrderSettingDelegate(context, listener));

    }


    @Override
    protected boolean isEnabled(int position) {
        // Every row reports as enabled, whatever its type.
        return true;
    }


}
