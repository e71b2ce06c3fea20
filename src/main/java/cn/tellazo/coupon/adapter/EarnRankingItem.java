/*
 * Fills a ranking row for pairs tagged EarnRankingItemView. convert casts the payload to
 * EarnRankingInfoBean and shows either a level image for positions 1 to 3 or a padded rank number
 * for any other position. It then sets the phone, the money and the head picture, using the image
 * loader the adapter passes in.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.model.EarnRankingMainBean;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

public class EarnRankingItem implements ItemViewDelegate<Pair<ItemViewType, Object>> {

    private Context context;
    private ImageLoader imageLoader;

    public EarnRankingItem(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_earn_ranking;
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        // Only the tag is checked, so a pair tagged EarnRankingItemView must carry an
        // EarnRankingInfoBean or the cast in convert throws ClassCastException.
        return (item.first == ItemViewType.EarnRankingItemView);
    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {
        EarnRankingMainBean.EarnRankingInfoBean bean = (EarnRankingMainBean.EarnRankingInfoBean) item.second;

        // Positions 1 to 3 hide the rank text and show the matching ic_level image in its place.
        if (position == 1) {
            //1
            holder.setVisible(R.id.rankingTitle, false);
            holder.setVisible(R.id.rankingPic, true);
            holder.setImageResource(R.id.rankingPic, R.mipmap.ic_level_1);
        }
        else if (position == 2) {
            //2
            holder.setVisible(R.id.rankingTitle, false);
            holder.setVisible(R.id.rankingPic, true);
            holder.setImageResource(R.id.rankingPic, R.mipmap.ic_level_2);
        }
        else if (position == 3) {
            //3
            holder.setVisible(R.id.rankingTitle, false);
            holder.setVisible(R.id.rankingPic, true);
            holder.setImageResource(R.id.rankingPic, R.mipmap.ic_level_3);
        }
        else {
            // Other positions show the position (the rank: the list's refresh header is position
            // 0), padded to two digits below 10. For example, position 4 shows "04" and position
            // 10 shows "10". Both title and image visibility are set in every branch, so recycled
            // rows stay consistent.
            holder.setVisible(R.id.rankingTitle, true);
            holder.setVisible(R.id.rankingPic, false);
            holder.setText(R.id.rankingTitle, (position < 10 ? "0" : "") + position);
        }

        // These lines run for every position, after the rank branch; phone and money are shown as
        // given, with no formatting.
        holder.setText(R.id.name, bean.phone);
        holder.setText(R.id.money, bean.money);

        // headimg is handed to the loader as is, so the head picture is reloaded on every bind of
        // a recycled row.
        imageLoader.load(holder.getView(R.id.headPic), bean.headimg);
    }

    /**
     * Nothing is set up per holder, because all binding happens in convert.
     */
    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {

    }
}
