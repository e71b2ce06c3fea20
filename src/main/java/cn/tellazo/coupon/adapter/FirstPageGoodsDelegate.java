/*
 * Binds one GoodsBean row: its title, pictures, commission, prices, coupon, status badge and an
 * upgrade hint. The canLongClick flag, fixed at construction, picks between two click modes. In
 * long-click mode a long press slides the info frame left to show share and delete buttons, which
 * report to the GoodsClickListener, and a tap opens goods detail. Otherwise a tap on goods that
 * have ended or not yet started shows a dialog instead of opening detail. The context is cast to
 * ActivityJumper on tap, and to BaseAppCompatActivity for the dialogs, so it must be an activity
 * of those types.
 */
package cn.tellazo.coupon.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.WellCouponApplication;
import cn.tellazo.coupon.activitys.GoodsDetailActivity;
import cn.tellazo.coupon.base.activity.BaseAppCompatActivity;
import cn.tellazo.coupon.base.activity.ActivityJumper;
import cn.tellazo.coupon.base.listener.GoodsClickListener;
import cn.tellazo.coupon.base.util.DensityUtil;
import cn.tellazo.coupon.base.util.DialogUtils;
import cn.tellazo.coupon.base.util.ImageLoader;
import cn.tellazo.coupon.base.util.Logger;
import cn.tellazo.coupon.model.GoodsBean;
import cn.tellazo.coupon.model.UserInfoBean;

import com.alexfactory.android.base.widget.xrecyclerview.ItemViewDelegate;
import com.alexfactory.android.base.widget.xrecyclerview.ViewHolder;

public class FirstPageGoodsDelegate implements ItemViewDelegate<Pair<ItemViewType, Object>> {

    private Context context;
    private ImageLoader imageLoader;

    private boolean canLongClick;

    private GoodsClickListener listener;

    /**
     * Builds the plain mode, with no long click and no listener.
     */
    public FirstPageGoodsDelegate(Context context, ImageLoader imageLoader) {
        this(context, imageLoader, false, null);
    }

    public FirstPageGoodsDelegate(Context context, ImageLoader imageLoader, boolean canLongClick, GoodsClickListener listener) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.canLongClick = canLongClick;
        this.listener = listener;
    }


    @Override
    public boolean isForViewType(Pair<ItemViewType, Object> item, int position) {
        return item.first == ItemViewType.FirstPageGoodsItemView;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.sublayout_item_firstpage_goods;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {

        TextView oldPriceTv = holder.getView(R.id.oldPrice);
        // This runs once per holder, not on every bind, so the strike-through is set only once;
        // OR-ing keeps the paint's other flags.
        oldPriceTv.getPaint().setFlags(oldPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void convert(final ViewHolder holder, Pair<ItemViewType, Object> item, final int position) {

        // Rows tagged FirstPageGoodsItemView must carry a GoodsBean as their second value.
        final GoodsBean goods = (GoodsBean) item.second;

        if (canLongClick) {

            Logger.e("AAAA", "canLongClick*********");

            // Every bind first resets the margin and hides the buttons, because a recycled holder
            // may still be slid open from a long press on an earlier row.
            RelativeLayout.LayoutParams layoutParamsOri = (RelativeLayout.LayoutParams) holder.getView(R.id.goodsInfoFrame).getLayoutParams();
            layoutParamsOri.setMargins(0, 0, 0, 0);
            holder.getView(R.id.goodsInfoFrame).setLayoutParams(layoutParamsOri);
            holder.setVisible(R.id.buttonsFrame, false);

            // a long click shifts the info frame left to reveal the share and delete buttons
            holder.getView(R.id.goodsInfoFrame).setOnLongClickListener(view -> {

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.goodsInfoFrame).getLayoutParams();
                // A negative left margin of DensityUtil.dp2px(context, 100) pixels pushes the
                // frame left by that amount into the room the buttons need.
                layoutParams.setMargins(-DensityUtil.dp2px(context, 100), 0, 0, 0);
                holder.getView(R.id.goodsInfoFrame).setLayoutParams(layoutParams);
                holder.setVisible(R.id.buttonsFrame, true);

                // Returning true consumes the long press, so the frame's click listener does not
                // also fire and open the detail page.
                return true;
            });

            holder.setOnClickListener(R.id.shareBtn, view -> {

                // Sharing first slides the frame back and hides the buttons, then reports the
                // position captured when this row was bound.
                RelativeLayout.LayoutParams layoutParamsOri2 = (RelativeLayout.LayoutParams) holder.getView(R.id.goodsInfoFrame).getLayoutParams();
                layoutParamsOri2.setMargins(0, 0, 0, 0);
                holder.getView(R.id.goodsInfoFrame).setLayoutParams(layoutParamsOri2);
                holder.setVisible(R.id.buttonsFrame, false);

                listener.onShareClick(position);
            });

            holder.setOnClickListener(R.id.deleteBtn, view -> {
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
            });


            holder.setOnClickListener(R.id.goodsInfoFrame, v -> {

                Bundle bundle = new Bundle();
                // Detail gets just the id when there is one; otherwise the whole bean goes in
                // serialized under "bean".
                if (!TextUtils.isEmpty(goods.id)) {
                    bundle.putString("id", goods.id);
                } else {
                    bundle.putSerializable("bean", goods);
                }
                ((ActivityJumper) context).jumpActivity(GoodsDetailActivity.class, bundle, true);
            });

        } else {

            holder.setOnClickListener(R.id.goodsInfoFrame, v -> {

                // Only ended and not-yet-started goods are blocked; any other status falls through
                // to the detail page.
                if (goods.status == GoodsBean.STATUS_ENDED || goods.status == GoodsBean.STATUS_NOT_STARTED) {
                    // Picks the not-started message for STATUS_NOT_STARTED and the ended message
                    // otherwise.
                    String msg = goods.status == GoodsBean.STATUS_NOT_STARTED ? "商品还未到开抢时间哦!\n请耐心等待商品开抢～" :
                            "商品抢购已结束！\n去看看其他商品吧~";
                    DialogUtils.showGoodsOutOfTimeDialog((BaseAppCompatActivity) context, msg, () -> {
                    });
                } else {

                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(goods.id)) {
                        bundle.putString("id", goods.id);
                    } else {
                        bundle.putSerializable("bean", goods);
                    }
                    ((ActivityJumper) context).jumpActivity(GoodsDetailActivity.class, bundle, true);
                }
            });
        }


        if (goods != null) {

            // The leading spaces are part of the shown title text.
            holder.setText(R.id.name, "     " + goods.goods_title);
            imageLoader.load(holder.getView(R.id.pic), goods.goods_logo);
            holder.setText(R.id.earnMoney, "赚" + goods.commission_money + "元");
            // The upgrade line is hidden when upgrade_money is empty, so a recycled row cannot
            // keep text left over from other goods.
            if (!TextUtils.isEmpty(goods.upgrade_money)) {
                holder.setVisible(R.id.updateEarnMoney, true);
                holder.setText(R.id.updateEarnMoney, "升级可赚" + goods.upgrade_money + "元");

            } else {
                holder.setVisible(R.id.updateEarnMoney, false);
            }
            holder.setText(R.id.saleNum, String.valueOf(goods.package_sale));
            imageLoader.load(holder.getView(R.id.logo), goods.type_logo);
            // oldPrice always shows sale_price, struck through since the holder was created.
            holder.setText(R.id.oldPrice, "￥" + goods.sale_price);

            // Only show_coupon equal to "1" shows the coupon price and frame; for example, "0" or
            // an empty value puts sale_price in both price and oldPrice.
            if (!TextUtils.isEmpty(goods.show_coupon) && goods.show_coupon.equals("1")) {
                holder.setVisible(R.id.couponFrame, true);
                holder.setText(R.id.price, goods.coupon_price);
                holder.setText(R.id.couponPrice, goods.coupon_amount);
            } else {
                holder.setText(R.id.price, goods.sale_price);
                holder.setVisible(R.id.couponFrame, false);
            }


            int statusPic = GoodsBean.getGoodsStatusPic(goods.status);
            // A status picture of 0 means there is no badge, so the view is hidden rather than
            // given resource 0.
            if (statusPic == 0) {

                holder.setVisible(R.id.statusPic, false);

            } else {

                holder.setVisible(R.id.statusPic, true);
                holder.setImageResource(R.id.statusPic, statusPic);
            }


            UserInfoBean userInfoBean = WellCouponApplication.getUserInfo();

            // The alert button shows only when all three upgrade texts are present, which
            // showUpgradeDialog relies on since it reads them without checks.
            if (userInfoBean != null && userInfoBean.upgrade_condition != null
                    && !TextUtils.isEmpty(userInfoBean.upgrade_condition.txt1)
                    && !TextUtils.isEmpty(userInfoBean.upgrade_condition.txt2)
                    && !TextUtils.isEmpty(userInfoBean.upgrade_condition.txt3)) {

                holder.setVisible(R.id.alertBtn, true);
                holder.setOnClickListener(R.id.alertBtn, v -> {

                    showUpgradeDialog(userInfoBean);
                });
            } else {

                holder.setVisible(R.id.alertBtn, false);
            }

        }


    }

    /**
     * Shows the level-upgrade dialog with the user's three upgrade_condition texts and an empty
     * confirm callback.
     */
    private void showUpgradeDialog(UserInfoBean userInfoBean) {

        DialogUtils.showLevelUpgradeDialog((BaseAppCompatActivity) context,
                userInfoBean.upgrade_condition.txt1,
                userInfoBean.upgrade_condition.txt2,
                userInfoBean.upgrade_condition.txt3,
                () -> {
                });
    }
}
