/*
 * Adds only cate_title; id, img, type and the other entry fields come from HotPointBean.
 */
package cn.tellazo.coupon.model;

/**
 * A goods category. It is a HotPointBean so a category row can be handed to a HotPointListener.
 */
public class CategoryBean extends HotPointBean {

    public String cate_title;
}
