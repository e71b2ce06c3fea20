/*
 * Binds a sort bar with five tabs: all, sales, newest, coupon amount and price. A tap selects only
 * that tab's title and reports the chosen order to the HotPointListener as a HotPointBean whose
 * type is "goodsOrder" and whose id names the sort key. All state lives in the views' selected
 * flags. The coupon and price tabs also use their up and down icons to remember the sort direction
 * between taps. The views are looked up on each bind and captured by the click listeners.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.listener.HotPointListener;
import cn.tellazo.coupon.model.HotPointBean;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

public class FirstPageGoodsOrderSettingDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {


    private Context context;

    private HotPointListener listener;

    public FirstPageGoodsOrderSettingDelegate(Context context, HotPointListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.FirstPageGoodsOrderSettingItemView;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_firstpage_goods_order_setting;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {

        TextView allTabTitle = holder.getView(R.id.allTabTitle);
        // The "all" tab starts selected once per holder; convert never resets the selection, so a
        // rebound holder keeps whatever tab the user picked.
        allTabTitle.setSelected(true);
    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {


        TextView allTabTitle = holder.getView(R.id.allTabTitle);
        TextView saleTabTitle = holder.getView(R.id.saleTabTitle);
        TextView isNewTabTitle = holder.getView(R.id.isNewTabTitle);
        TextView couponPriceTabTitle = holder.getView(R.id.couponPriceTabTitle);
        TextView priceTabTitle = holder.getView(R.id.priceTabTitle);



        ImageView couponUpIcon = holder.getView(R.id.couponUpIcon);
        final ImageView couponDownIcon = holder.getView(R.id.couponDownIcon);

        ImageView priceUpIcon = holder.getView(R.id.priceUpIcon);
        ImageView priceDownIcon = holder.getView(R.id.priceDownIcon);




        // Picking "all" clears every direction icon, so the next coupon or price tap starts
        // ascending again, then reports "sort".
        holder.setOnClickListener(R.id.allTab, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                allTabTitle.setSelected(true);
                saleTabTitle.setSelected(false);
                isNewTabTitle.setSelected(false);
                couponPriceTabTitle.setSelected(false);
                priceTabTitle.setSelected(false);

                couponUpIcon.setSelected(false);
                couponDownIcon.setSelected(false);
                priceUpIcon.setSelected(false);
                priceDownIcon.setSelected(false);


                if(listener!=null){

                    HotPointBean bean = new HotPointBean();
                    bean.type = "goodsOrder";
                    bean.id = "sort";

                    listener.onHotPointClick(bean);
                }
            }
        });

        // Sales order clears all direction icons and reports "package_sale".
        holder.setOnClickListener(R.id.saleTab, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allTabTitle.setSelected(false);
                saleTabTitle.setSelected(true);
                isNewTabTitle.setSelected(false);
                couponPriceTabTitle.setSelected(false);
                priceTabTitle.setSelected(false);

                couponUpIcon.setSelected(false);
                couponDownIcon.setSelected(false);
                priceUpIcon.setSelected(false);
                priceDownIcon.setSelected(false);

                if(listener!=null){

                    HotPointBean bean = new HotPointBean();
                    bean.type = "goodsOrder";
                    bean.id = "package_sale";

                    listener.onHotPointClick(bean);
                }

            }
        });

        // Newest order clears all direction icons and reports "create_at".
        holder.setOnClickListener(R.id.isNewTab, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allTabTitle.setSelected(false);
                saleTabTitle.setSelected(false);
                isNewTabTitle.setSelected(true);
                couponPriceTabTitle.setSelected(false);
                priceTabTitle.setSelected(false);

                couponUpIcon.setSelected(false);
                couponDownIcon.setSelected(false);
                priceUpIcon.setSelected(false);
                priceDownIcon.setSelected(false);

                if(listener!=null){

                    HotPointBean bean = new HotPointBean();
                    bean.type = "goodsOrder";
                    bean.id = "create_at";

                    listener.onHotPointClick(bean);
                }
            }
        });

        holder.setOnClickListener(R.id.couponPriceTab, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allTabTitle.setSelected(false);
                saleTabTitle.setSelected(false);
                isNewTabTitle.setSelected(false);
                couponPriceTabTitle.setSelected(true);
                priceTabTitle.setSelected(false);

                String type;

                // first click sorts ascending, further clicks toggle the direction
                if(couponDownIcon.isSelected()||couponUpIcon.isSelected()){
                    // Both icons flip together, so exactly one stays selected: after the first tap
                    // (up on) a second tap gives down on and "coupon_amount_down", and a third
                    // gives up on and "coupon_amount_up".
                    couponDownIcon.setSelected(!couponDownIcon.isSelected());
                    couponUpIcon.setSelected(!couponUpIcon.isSelected());

                    if(couponDownIcon.isSelected()){
                        type = "coupon_amount_down";
                    }else{

                        type = "coupon_amount_up";
                    }


                }else{
                    couponUpIcon.setSelected(true);

                    type = "coupon_amount_up";
                }

                // The price icons are cleared so a later price tap starts ascending instead of
                // continuing an old direction.
                priceUpIcon.setSelected(false);
                priceDownIcon.setSelected(false);

                if(listener!=null){

                    HotPointBean bean = new HotPointBean();
                    bean.type = "goodsOrder";
                    bean.id = type;

                    listener.onHotPointClick(bean);
                }

            }
        });

        holder.setOnClickListener(R.id.priceTab, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allTabTitle.setSelected(false);
                saleTabTitle.setSelected(false);
                isNewTabTitle.setSelected(false);
                couponPriceTabTitle.setSelected(false);
                priceTabTitle.setSelected(true);

                // The coupon icons are cleared so a later coupon tap starts ascending again.
                couponUpIcon.setSelected(false);
                couponDownIcon.setSelected(false);

                String type;

                if(priceUpIcon.isSelected()||priceDownIcon.isSelected()){
                    // Same toggle as the coupon tab: up, then down ("sale_price_down"), then up
                    // ("sale_price_up"), as long as no other tab is tapped between.
                    priceDownIcon.setSelected(!priceDownIcon.isSelected());
                    priceUpIcon.setSelected(!priceUpIcon.isSelected());

                    if(priceDownIcon.isSelected()){
                        type = "sale_price_down";
                    }else{

                        type = "sale_price_up";
                    }


                }else{
                    priceUpIcon.setSelected(true);

                    type = "sale_price_up";
                }

                if(listener!=null){

                    HotPointBean bean = new HotPointBean();
                    bean.type = "goodsOrder";
                    bean.id = type;

                    listener.onHotPointClick(bean);
                }
            }
        });


    }
}
