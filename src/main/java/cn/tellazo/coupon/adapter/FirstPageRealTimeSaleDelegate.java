/*
 * Binds a real-time sale row from a FirstPageCrazyBuyInfoBean: a title, a top frame that asks the
 * HotPointListener for more, and up to three goods slots that each open goods detail. The slots'
 * view ids sit in four parallel arrays filled in onViewHolderCreated, which must therefore run
 * before convert. Because the arrays are fields of the delegate, every holder uses the same
 * arrays, which always hold the same resource ids.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.GoodsDetailActivity;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.base.listener.HotPointListener;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.model.FirstPageCrazyBuyInfoBean;
import cn.tellazo.coupon.model.GoodsBean;
import cn.tellazo.coupon.model.HotPointBean;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

public class FirstPageRealTimeSaleDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {


    private Context context;
    private ImageLoader imageLoader;


    private HotPointListener listener;


    /**
     * Index i of each array is slot i: its frame, name, picture and price views.
     */
    private int[] goodsIds;
    private int[] nameIds;
    private int[] picIds;
    private int[] priceIds;

    public FirstPageRealTimeSaleDelegate(Context context, ImageLoader imageLoader, HotPointListener listener) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.listener = listener;
        this.imageLoader.setPlaceholders(R.mipmap.pic_holder, R.mipmap.pic_holder, R.mipmap.pic_holder);
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.FirstPageRealTimeSaleItemView;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_firstpage_realtime_sale;
    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {


        FirstPageCrazyBuyInfoBean bean = (FirstPageCrazyBuyInfoBean) item.second;

        // The bean is read without a null check, so rows of this type need one.
        holder.setText(R.id.updateTime, bean.title);

        holder.setOnClickListener(R.id.topFrame, new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                if(listener != null) {


                    HotPointBean hotPointBean = new HotPointBean();
                    // The request for more carries only the type "moreRealTimeBuy" and no id.
                    hotPointBean.type = "moreRealTimeBuy";

                    listener.onHotPointClick(hotPointBean);
                }
            }
        });



        // All three slots are hidden first (keeping their room in the row); each goods shows its
        // own, so with fewer than three goods a recycled row neither shows nor opens earlier goods.
        for (int goodsId : goodsIds) {
            holder.getView(goodsId).setVisibility(View.INVISIBLE);
        }
        if(bean.goodsBeans!=null && !bean.goodsBeans.isEmpty()){


            // index is the slot, 0 to 2, matching positions in the id arrays.
            int index = 0;

            // only the first three goods have slots in the layout
            for (GoodsBean goods: bean.goodsBeans) {

                // For example, five goods fill slots 0 to 2 and the loop stops at the fourth; two
                // goods fill slots 0 and 1 and leave the third hidden.
                if(index < 3){


                    holder.getView(goodsIds[index]).setVisibility(View.VISIBLE);
                    holder.setOnClickListener(goodsIds[index], new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            Bundle bundle = new Bundle();
                            // Detail gets only the goods id, with no fallback to the serialized
                            // bean.
                            bundle.putString("id", goods.id);
                            ((ActivityJumper) context).jumpActivity(GoodsDetailActivity.class, bundle, true);
                        }
                    });


                    holder.setText(nameIds[index], goods.goods_short_title);

                    imageLoader.load(holder.getView(picIds[index]), goods.goods_logo);

                    holder.setText(priceIds[index], "￥"+goods.sale_price);


                    index++;

                }else{
                    break;
                }

            }
        }



    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
        // These are rebuilt with the same contents each time a holder is created.
        goodsIds = new int[]{R.id.goods1, R.id.goods2, R.id.goods3};
        nameIds = new int[]{R.id.name1, R.id.name2, R.id.name3};
        picIds = new int[]{R.id.pic1, R.id.pic2, R.id.pic3};
        priceIds = new int[]{R.id.price1, R.id.price2, R.id.price3};
    }
}
