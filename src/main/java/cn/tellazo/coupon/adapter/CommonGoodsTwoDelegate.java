/*
 * Binds one list row that shows two goods side by side, one per half, from a TwinCellsBean carried
 * in the second slot of the row's pair. The adapter uses isForViewType to claim pairs tagged
 * CommonGoodsTwoItemView, then inflates the two-per-row layout. It runs onViewHolderCreated once
 * per holder and convert on each bind. Each half is filled or hidden on its own, so a row with
 * only a left item leaves the right half blank. Tapping a visible half goes through
 * openGoodsDetail, which opens the detail screen only for goods whose status allows it.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.activitys.GoodsDetailActivity;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.base.listener.GoodsClickListener;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.model.GoodsBean;
import cn.tellazo.coupon.model.TwinCellsBean;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

public class CommonGoodsTwoDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {
    /**
     * Must implement ActivityJumper, since openGoodsDetail casts it to open the detail screen.
     */
    private Context context;
    private ImageLoader imageLoader;
    private GoodsClickListener listener;

    public CommonGoodsTwoDelegate(Context context, ImageLoader imageLoader) {
        // Defaults to no long click and no click listener.
        this(context, imageLoader, false, null);
    }

    private boolean canLongClick;

    public CommonGoodsTwoDelegate(Context context, ImageLoader imageLoader, boolean canLongClick, GoodsClickListener listener) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.canLongClick = canLongClick;
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        // Enum constants are singletons, so an identity comparison is enough to match the row's
        // tag.
        return item.first == ItemViewType.CommonGoodsTwoItemView;
    }

    @Override
    public void convert(ViewHolder holder, Pair<ItemViewType, Object> item, int position) {
        // The payload is cast without a check, so a pair with this tag must carry a TwinCellsBean
        // or null.
        final TwinCellsBean cells = (TwinCellsBean) item.second;
        // A null payload binds nothing at all.
        if (cells != null) {
            if (cells.leftCell != null) {
                holder.setVisible(R.id.leftGoodsInfoFrame, true);
                // The listener casts the cell from the captured bean when tapped, not when bound.
                holder.setOnClickListener(R.id.leftGoodsInfoFrame, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openGoodsDetail((GoodsBean) cells.leftCell);
                    }
                });
                GoodsBean leftCell = (GoodsBean) cells.leftCell;
                if (leftCell != null) {
                    // The title is prefixed with spaces, and the right half uses the same prefix,
                    // so both names start at the same indent.
                    holder.setText(R.id.leftName, "     " + leftCell.goods_title);
                    imageLoader.load(holder.getView(R.id.leftPic), leftCell.goods_logo);
                    holder.setText(R.id.leftEarnMoney, "预估可赚" + leftCell.commission_money + "元");
                    holder.setText(R.id.leftSaleNum, "月售" + String.valueOf(leftCell.package_sale) + "件");
                    imageLoader.load(holder.getView(R.id.leftLogo), leftCell.type_logo);
                    // The coupon badge is shown only when coupon_text is non-empty, but its text
                    // is set either way.
                    holder.setVisible(R.id.leftCoupon, !TextUtils.isEmpty(leftCell.coupon_text));
                    holder.setText(R.id.leftCoupon, leftCell.coupon_text);
                    // Both prices get a yuan sign; the old price is drawn struck through by the
                    // paint flag set in onViewHolderCreated.
                    holder.setText(R.id.leftOldPrice, "￥" + leftCell.market_price);
                    holder.setText(R.id.leftPrice, "￥" + leftCell.coupon_price);
                    holder.setText(R.id.leftShopName, leftCell.shop_title);
                }
            } else {
                // Holders are reused, so an absent left cell must hide the half and drop its
                // listener, or the previous row's goods would stay visible and clickable.
                holder.setVisible(R.id.leftGoodsInfoFrame, false);
                holder.setOnClickListener(R.id.leftGoodsInfoFrame, null);
            }

            // The right half repeats the left half's steps on its own view ids.
            if (cells.rightCell != null) {
                holder.setVisible(R.id.rightGoodsInfoFrame, true);
                holder.setOnClickListener(R.id.rightGoodsInfoFrame, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openGoodsDetail((GoodsBean) cells.rightCell);
                    }
                });
                GoodsBean rightCell = (GoodsBean) cells.rightCell;
                if (rightCell != null) {
                    holder.setText(R.id.rightName, "     " + rightCell.goods_title);
                    imageLoader.load(holder.getView(R.id.rightPic), rightCell.goods_logo);
                    holder.setText(R.id.rightEarnMoney, "预估可赚" + rightCell.commission_money + "元");
                    holder.setText(R.id.rightSaleNum, "月售" + String.valueOf(rightCell.package_sale) + "件");
                    imageLoader.load(holder.getView(R.id.rightLogo), rightCell.type_logo);
                    holder.setVisible(R.id.rightCoupon, !TextUtils.isEmpty(rightCell.coupon_text));
                    holder.setText(R.id.rightCoupon, rightCell.coupon_text);
                    holder.setText(R.id.rightOldPrice, "￥" + rightCell.market_price);
                    holder.setText(R.id.rightPrice, "￥" + rightCell.coupon_price);
                    holder.setText(R.id.rightShopName, rightCell.shop_title);
                }
            } else {
                // Same reset as the left half, for the same recycling reason.
                holder.setVisible(R.id.rightGoodsInfoFrame, false);
                holder.setOnClickListener(R.id.rightGoodsInfoFrame, null);
            }
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_common_goods_two_per_row;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
        // This runs once per holder, so both old prices get the strike-through once rather than on
        // every bind. It is added to the paints' other flags (anti-aliasing).
        TextView left = holder.getView(R.id.leftOldPrice);
        left.getPaint().setFlags(left.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView right = holder.getView(R.id.rightOldPrice);
        right.getPaint().setFlags(right.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Does nothing for goods whose status is ended or not started. Any other status opens
     * GoodsDetailActivity with item_id under the key "id".
     */
    private void openGoodsDetail(GoodsBean item) {
        if (item.status != GoodsBean.STATUS_ENDED && item.status != GoodsBean.STATUS_NOT_STARTED) {
            Bundle bundle = new Bundle();
            bundle.putString("id", item.item_id);
            ((ActivityJumper) context).jumpActivity(GoodsDetailActivity.class, bundle, true);
        }

    }
}
