/*
 * Uses CategoryBean, so each hot category can be handled like any other hot point.
 */
package cn.tellazo.coupon.model;

import java.util.List;

/**
 * The search page data: the hot categories.
 */
public class SearchCouponPageBean {

    public List<CategoryBean> cate;
}
