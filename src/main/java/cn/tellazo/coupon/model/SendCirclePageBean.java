/*
 * The posts are SendCircleEverydaySingleGoodsBean items, so each one can also serve as a
 * GoodsBean.
 */
package cn.tellazo.coupon.model;

import java.util.List;

/**
 * One page of send-circle posts; min_id is the cursor of the next page.
 */
public class SendCirclePageBean {

    public List<SendCircleEverydaySingleGoodsBean> list;
    public String min_id;
}
