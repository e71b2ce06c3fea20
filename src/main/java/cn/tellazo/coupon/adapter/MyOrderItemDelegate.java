/*
 * Renders rows tagged MyOrderItemView, whose payload must be an OrderInfoBean. convert fills the
 * order number, status, title, time, paid amount, buyer head image, phone and item image. It shows
 * the reward line only when money is non-empty. Tapping the row opens GoodsDetailActivity with the
 * goods id, or shows a toast when the id is empty or "0". For that jump, the context must be an
 * ActivityJumper.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.GoodsDetailActivity;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.base.util.ToastUtil;
import cn.tellazo.coupon.model.OrderInfoBean;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

public class MyOrderItemDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {
    private Context context;
    private ImageLoader imageLoader;

    public MyOrderItemDelegate(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.MyOrderItemView;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_my_order;
    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {
        // A row with this tag but another payload type throws ClassCastException here.
        OrderInfoBean info = (OrderInfoBean) item.second;
        holder.setText(R.id.orderNS, "订单号：" + info.trade_id);
        holder.setText(R.id.status, info.tk_status_txt);
        holder.setText(R.id.name, info.item_title);
        holder.setText(R.id.time, info.create_time);
        holder.setText(R.id.payMoney, "￥" + info.alipay_total_price);
        imageLoader.load(holder.getView(R.id.headPic), info.headimg);
        holder.setText(R.id.userName, info.phone);
        // Visibility is set in both branches because holders are reused. A holder that last showed
        // "奖励金5元" would otherwise keep that line for an order with no money.
        if (TextUtils.isEmpty(info.money)) {
            holder.setVisible(R.id.rewardMoney, false);
        } else {
            holder.setVisible(R.id.rewardMoney, true);
            holder.setText(R.id.rewardMoney, "奖励金" + info.money + "元");
        }
        imageLoader.load(holder.getView(R.id.pic), info.item_img);
        // The listener captures this bind's info and is replaced on every bind, so a reused holder
        // opens the goods of the row it now shows.
        holder.setOnClickListener(R.id.item, view -> {
            if (TextUtils.isEmpty(info.goods_id) || info.goods_id.equals("0")) {
                ToastUtil.show("商品已失效");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("id", info.goods_id);
                ((ActivityJumper) context).jumpActivity(GoodsDetailActivity.class, bundle, true);
            }
        });
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View inflatedView) {

    }
}
