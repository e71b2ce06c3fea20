/*
 * Holds a pick's title, date and text together with its list of GoodsBean items.
 */
package cn.tellazo.coupon.model;

import java.util.List;

/**
 * An official pick: its title, date, text and the goods it recommends.
 */
public class RecommendGoodsDetailBean {

    public String title;
    public String create_at;
    public String detail;
    public List<GoodsBean> goods;
}
