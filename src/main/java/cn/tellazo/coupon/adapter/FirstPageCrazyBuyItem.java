/*
 * Fills a block of up to six goods cells for pairs tagged FirstPageCrazyBuyItemView.
 * onViewHolderCreated must run before convert: it fills the four view-id arrays that convert
 * indexes by goods slot, and it sizes each cell to a third of the screen width. convert sets the
 * two titles and wires the top frame to report a HotPointBean of type "moreCrazyBuy" to the
 * listener. It then shows one cell per goods entry, and each cell opens GoodsDetailActivity with
 * that entry's id. The constructor sets placeholders on the image loader object it receives, so
 * the change applies to that shared loader itself.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.GoodsDetailActivity;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.base.listener.HotPointListener;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.model.FirstPageCrazyBuyInfoBean;
import cn.tellazo.coupon.model.GoodsBean;
import cn.tellazo.coupon.model.HotPointBean;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

public class FirstPageCrazyBuyItem implements ItemViewDelegate<Pair<ItemViewType, Object>> {

    private Context context;
    private ImageLoader imageLoader;

    /**
     * Slot-ordered view ids: index i in each of the four arrays belongs to the same goods cell i.
     * They stay null until onViewHolderCreated runs, and a bind before that throws in the loop
     * over goodsIds.
     */
    private int[] goodsIds;
    private int[] picIds;
    private int[] nameIds;
    private int[] priceIds;

    /**
     * This listener may be null, in which case a click on the top frame does nothing.
     */
    private HotPointListener listener;

    public FirstPageCrazyBuyItem(Context context, ImageLoader imageLoader, HotPointListener listener) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.listener = listener;
        this.imageLoader.setPlaceholders(R.mipmap.pic_holder, R.mipmap.pic_holder, R.mipmap.pic_holder);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_firstpage_crazy_buy;
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return (item.first == ItemViewType.FirstPageCrazyBuyItemView);
    }

    @Override
    public void convert(ViewHolder viewHolder, Pair<ItemViewType, Object> item, int position) {
        // The payload must be a FirstPageCrazyBuyInfoBean, or this cast throws.
        FirstPageCrazyBuyInfoBean bean = (FirstPageCrazyBuyInfoBean) item.second;

        viewHolder.setText(R.id.title, bean.title);
        viewHolder.setText(R.id.nextTitle, bean.nextTitle);

        // The click listener is set again on every bind, so a recycled holder's old listener is
        // replaced; the listener field is read at click time.
        viewHolder.setOnClickListener(R.id.topFrame, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    HotPointBean hotPointBean = new HotPointBean();
                    hotPointBean.type = "moreCrazyBuy";
                    listener.onHotPointClick(hotPointBean);
                }
            }
        });

        // With null or empty goods the method stops after the titles and the top-frame click, and
        // the six cells keep whatever visibility and clicks the holder already had.
        if (bean.goodsBeans == null || bean.goodsBeans.isEmpty()) {
            return;
        }
        else {
            // All six cells are hidden first, so a holder reused from a longer list does not keep
            // cells left over from it.
            for(int id : goodsIds) {
                viewHolder.setVisible(id, false);
            }
            // Four or more goods turn on the bottom frame. For example, 5 goods show cells 1 to 5
            // with the bottom frame visible, while 3 goods hide it.
            if (bean.goodsBeans.size() >= 4) {
                viewHolder.setVisible(R.id.bottomFrame, true);
            }
            else {
                viewHolder.setVisible(R.id.bottomFrame, false);
            }
            int index = 0;
            for(final GoodsBean goods : bean.goodsBeans) {
                // Only six cells exist, so the seventh entry ends the method and any further goods
                // are dropped.
                if (index < 6) {
                    viewHolder.setVisible(goodsIds[index], true);
                    // goods is final, so each click captures its own entry. The context must
                    // implement ActivityJumper or the cast throws.
                    viewHolder.setOnClickListener(goodsIds[index], new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", goods.id);
                            ((ActivityJumper)context).jumpActivity(GoodsDetailActivity.class, bundle, true);
                        }
                    });
                    viewHolder.setText(nameIds[index], goods.goods_title);
                    imageLoader.load(viewHolder.getView(picIds[index]), goods.goods_logo);
                    // sale_price is shown as given after a currency sign, with no number
                    // formatting.
                    viewHolder.setText(priceIds[index], "￥" + goods.sale_price);

                    index++;
                }
                else {
                    return;
                }
            }
        }
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
        // The arrays are filled once per created holder. Every holder gets the same ids, so a
        // later holder overwrites the arrays with equal values.
        goodsIds = new int[]{
                R.id.goods1,
                R.id.goods2,
                R.id.goods3,
                R.id.goods4,
                R.id.goods5,
                R.id.goods6
        };

        nameIds = new int[]{
                R.id.name1,
                R.id.name2,
                R.id.name3,
                R.id.name4,
                R.id.name5,
                R.id.name6
        };

        picIds = new int[]{
                R.id.pic1,
                R.id.pic2,
                R.id.pic3,
                R.id.pic4,
                R.id.pic5,
                R.id.pic6
        };

        priceIds = new int[]{
                R.id.price1,
                R.id.price2,
                R.id.price3,
                R.id.price4,
                R.id.price5,
                R.id.price6
        };

        // Each cell is a third of the screen width in pixels, for example 1080 / 3 = 360 px. The
        // casts require each goods cell to sit in a LinearLayout.
        int width = DensityUtil.getDisplayMetrics(context).widthPixels /3;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getView(R.id.goods1).getLayoutParams();
        params.width = width;
        holder.getView(R.id.goods1).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) holder.getView(R.id.goods2).getLayoutParams();
        params.width = width;
        holder.getView(R.id.goods2).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) holder.getView(R.id.goods3).getLayoutParams();
        params.width = width;
        holder.getView(R.id.goods3).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) holder.getView(R.id.goods4).getLayoutParams();
        params.width = width;
        holder.getView(R.id.goods4).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) holder.getView(R.id.goods5).getLayoutParams();
        params.width = width;
        holder.getView(R.id.goods5).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) holder.getView(R.id.goods6).getLayoutParams();
        params.width = width;
        holder.getView(R.id.goods6).setLayoutParams(params);
    }
}
