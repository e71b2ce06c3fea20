/*
 * Groups a list of goods with a title and the title of what comes next, for one home-page row.
 */
package cn.tellazo.coupon.model;

import java.util.List;

/**
 * Row data of the crazy-buy and real-time-sale rows of the home page, built on the client.
 */
public class FirstPageCrazyBuyInfoBean {

    public List<GoodsBean> goodsBeans;
    public String title;
    public String nextTitle;
}
