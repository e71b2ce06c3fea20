/*
 * Feeds (view type, payload) pairs to a multi-type list and registers two row delegates. The
 * first, SendCircleEverydaySingleItem, shares this adapter's image loader. Every position reports
 * itself as enabled.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;

import cn.tellazo.coupon.base.util.ImageLoader;

import com.alexfactory.android.base.widget.xrecyclerview.MultiItemTypeAdapter;

import java.util.List;

public class SendCircleAdapter extends MultiItemTypeAdapter<Pair<ItemViewType, Object>> {

    private ImageLoader imageLoader = new ImageLoader();

    public SendCircleAdapter(Context context, List<Pair<ItemViewType, Object>> datas) {
        super(context, datas);

        //添加子类型视图
        this.addItemViewDelegate(new SendCircleEverydaySingleItem(context, imageLoader));
        this.addItemViewDelegate(new SendCircleCommentDelegate(context));
    }

    @Override
    protected boolean isEnabled(int position) {
        return true;
    }
}
