/*
 * Callback for a goods list row's share and delete buttons, keyed by the row's position.
 */
package cn.tellazo.coupon.base.listener;

/**
 * Told when the share or delete button of a goods row is clicked, with the row's position.
 */
public interface GoodsClickListener {

    void onShareClick(int position);

    void onDeleteClick(int position);
}
