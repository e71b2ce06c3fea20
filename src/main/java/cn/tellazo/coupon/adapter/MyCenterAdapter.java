/*
 * Multi-type adapter for personal-center lists. It registers four delegates, each claiming rows by
 * ItemViewType tag: orders, team members, guide videos and a WithdrawRecordItem. The first three
 * share one ImageLoader. isEnabled returns true for every position.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;

import cn.tellazo.coupon.base.util.ImageLoader;

import com.alexfactory.android.base.widget.xrecyclerview.MultiItemTypeAdapter;

import java.util.List;

public class MyCenterAdapter extends MultiItemTypeAdapter<Pair<ItemViewType, Object>> {

    private ImageLoader imageLoader = new ImageLoader();

    public MyCenterAdapter(Context mContext, List<Pair<ItemViewType, Object>> datas) {
        super(mContext, datas);
        addItemViewDelegate(new MyOrderItemDelegate(mContext, imageLoader));
        addItemViewDelegate(new MyTeamItemDelegate(mContext, imageLoader));
        addItemViewDelegate(new NewGuideItemDelegate(mContext, imageLoader));
        addItemViewDelegate(new WithdrawRecordItem(mContext));
    }

    @Override
    protected boolean isEnabled(int position) {
        return true;
    }
}
