/*
 * Holds everything a goods share is built from, in one answer. The prices are strings and the
 * pictures are a list of strings.
 */
package cn.tellazo.coupon.model;

import java.util.List;

/**
 * What a goods share needs: the Taobao password (tpwd), the order link, the invite code, the QR
 * page address and the texts and pictures of the goods.
 */
public class GoodsShareInfoBean {

    public String tpwd;
    public String order_url;
    public String iv_code;
    public String qr_create_url;
    public String goods_title;
    public String coupon_price;
    public String commission_money;
    public String sale_price;
    public String market_price;
    public String coupon_text;
    public List<String> goods_image;
}
