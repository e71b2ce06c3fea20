/*
 * Collects the home page blocks: categories, ads, activity entries, two timed goods groups and the
 * new goods.
 */
package cn.tellazo.coupon.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The home page data (AppConfig.urlIndex). Passed to HomePageGoodsList4FirstTabFragment as the
 * argument "bean", so it and everything in it is Serializable.
 */
public class FirstPageDataBean implements Serializable {

    public ArrayList<CategoryBean> cate;
    public ArrayList<HotPointBean> advs;
    public HotPointBean activity_banner;
    public ArrayList<HotPointBean> activity;
    /**
     * cur_time_buy and hot_goods share the TimeBuyGoods type, so both carry goods together with
     * the current and the next slot time.
     */
    public TimeBuyGoods cur_time_buy;
    public TimeBuyGoods hot_goods;
    public ArrayList<GoodsBean> new_goods;

    /**
     * Goods of a time slot: the slot's time and the next slot's time.
     */
    public static class TimeBuyGoods implements Serializable {

        public ArrayList<GoodsBean> goods;
        public String time;
        public String next_time;
    }
}
