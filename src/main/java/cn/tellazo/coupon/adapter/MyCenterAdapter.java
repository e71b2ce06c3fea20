package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;

import cn.tellazo.coupon.base.util.ImageLoader;

import com.alexfactory.android.base.widget.xrecyclerview.e;

import java.util.List;

/**
 * Serves the my-center lists. Four delegates, each matching one ItemViewType, share one
 * ImageLoader.
 */
public class MyCenterAdapter extends e<Pair<ItemViewType, Object>> {

    private ImageLoader imageLoader = new ImageLoader();

    public MyCenterAdapter(Context mContext, List<Pair<ItemViewType, Object>> datas) {
        super(mContext, datas);
        a(new MyOrderItemDelegate(mContext, imageLoader));
        a(new MyTeamItemDelegate(mContext, imageLoader));
        a(new NewGuideItemDelegate(mContext, imageLoader));
        a(new WithdrawRecordItem(mContext));
    }

    @Override
    protected boolean c(int position) {
        return true;
    }
}
