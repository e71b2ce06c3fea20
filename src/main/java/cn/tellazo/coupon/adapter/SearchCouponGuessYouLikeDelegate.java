/*
 * Renders a static title row for pairs tagged SearchCouponGuessYouLikeItemView; the layout carries
 * all content, so neither convert nor onViewHolderCreated binds anything.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import cn.tellazo.coupon.R;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

public class SearchCouponGuessYouLikeDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {

    private Context context;

    public SearchCouponGuessYouLikeDelegate(Context context) {
        this.context = context;
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.SearchCouponGuessYouLikeItemView;
    }

    /**
     * Nothing is bound, so the second slot of the pair is never read and may hold anything,
     * including null.
     */
    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_search_coupon_guess_you_like_title;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {

    }
}
