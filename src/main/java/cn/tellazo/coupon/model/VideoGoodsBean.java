/*
 * Plain data holder for a goods row with a video: every value is a String with no conversion or
 * checks, plus one flag that only the client sets.
 */
package cn.tellazo.coupon.model;

/**
 * A goods item with a video.
 */
public class VideoGoodsBean {

    public String id;
    public String video;
    public String video_img;
    public String goods_title;
    public String goods_logo;
    public String type_logo;
    public String commission_money;
    public String upgrade_money;
    public String sale_price;
    public String market_price;
    public String show_coupon;
    public String coupon_price;
    public String coupon_amount;

    /** Client side: the row's video is playing. */
    public boolean isPlaying;
}
