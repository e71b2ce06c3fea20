/*
 * Holds only two strings; nothing here checks or builds them.
 */
package cn.tellazo.coupon.model;

/**
 * A goods link converted for the user: the link to open and the text of its QR code.
 */
public class GoodsUrlConvertResultBean {

    public String click_url;
    public String qcode_content;
}
