/*
 * One method receiving the whole clicked bean, so the receiver decides from its fields what to
 * open.
 */
package cn.tellazo.coupon.base.listener;

import cn.tellazo.coupon.model.HotPointBean;

/**
 * Told when a hot point (banner, category, "more" header, sort option) is clicked.
 */
public interface HotPointListener {

    void onHotPointClick(HotPointBean bean);
}
