/*
 * Holds one order's ids, status text, title, picture, time and amounts, plus a user's picture and
 * phone.
 */
package cn.tellazo.coupon.model;

public class OrderInfoBean {

    public String trade_id;
    public String tk_status_txt;
    public String item_title;
    public String item_img;
    public String goods_id;
    public String create_time;
    public String alipay_total_price;
    public String headimg;
    public String phone;
    public String money;
}
