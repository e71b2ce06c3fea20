/*
 * Holds only the key text of one tag.
 */
package cn.tellazo.coupon.model;

/**
 * A search key shown as a tag.
 */
public class RecommendSearchKeyBean {

    public String text;
}
