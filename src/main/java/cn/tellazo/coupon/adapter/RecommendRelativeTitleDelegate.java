package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.widget.xrecyclerview.c;
import com.alexfactory.android.base.widget.xrecyclerview.j;

/**
 * Matches items whose first value is RecommendRelativeGoodsTitleItemView. The row is only its
 * layout.
 */
public class RecommendRelativeTitleDelegate implements c<Pair<ItemViewType, Object>> {
    private Context context;

    public RecommendRelativeTitleDelegate(Context context) {
        this.context = context;
    }

    @Override
    public boolean a(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.RecommendRelativeGoodsTitleItemView;
    }

    @Override
    public int a() {
        return R.layout.sublayout_item_recommend_relative_goods_title;
    }

    /**
     * Nothing is bound, so the null second value of these items is never read.
     */
    @Override
    public void a(j holder, Pair<ItemViewType, Object> item, int position) {

    }

    @Override
    public void a(j holder, View inflatedView) {

    }
}
