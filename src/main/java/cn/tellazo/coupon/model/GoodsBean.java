/*
 * Carries one goods item: ids, titles, pictures, prices and coupon data as strings, a numeric
 * status, and two client-side fields for the saved share picture. getGoodsStatusPic maps a status
 * to a badge drawable.
 */
package cn.tellazo.coupon.model;

import java.io.Serializable;
import java.util.ArrayList;

import cn.tellazo.coupon.R;

/**
 * One goods item as the server sends it. Travels in Bundles (extra "bean", lists "goods" and
 * "goodsList"), so it is Serializable.
 */
public class GoodsBean implements Serializable {

    /** Sale has ended. */
    public static final int STATUS_ENDED = 1;
    /** Sale has not started yet. */
    public static final int STATUS_NOT_STARTED = 3;

    public String id;
    public String item_id;
    public String type;
    public String goods_title;
    public String goods_short_title;
    public String goods_logo;
    public String type_logo;
    public String shop_title;
    public ArrayList<String> goods_image;
    /**
     * Prices and amounts are kept as strings, so any arithmetic on them needs parsing first.
     */
    public String coupon_price;
    public String coupon_amount;
    public String coupon_text;
    public String coupon_end_time;
    public String coupon_share_url;
    /** "1" when the coupon price is shown. */
    public String show_coupon;
    public String sale_price;
    public String market_price;
    public String commission_money;
    public String upgrade_money;
    public String package_sale;
    /**
     * Compared with STATUS_ENDED and STATUS_NOT_STARTED by getGoodsStatusPic. Any other value,
     * including the default 0, gets no badge.
     */
    public int status;
    /** "1" when the user has it among the favourites, "0" otherwise. */
    public String is_favorite;
    public String goods_content;
    public String goods_content_url;
    public String goods_rich_url;

    /** Client side: the share picture of this goods has been saved. */
    public boolean sharePicSaved;
    /** Client side: where the share picture was saved. */
    public String savePicLocalPath;

    /**
     * The badge drawn over a goods picture for a status, or 0 when the status has no badge.
     */
    public static int getGoodsStatusPic(int status) {
        // For example, status 1 returns the ended badge, 3 returns the not-started badge, and 2
        // returns 0, which callers must treat as no picture.
        switch (status) {
            case STATUS_ENDED:
                return R.mipmap.ic_goods_status_ended;
            case STATUS_NOT_STARTED:
                return R.mipmap.ic_goods_status_not_started;
            default:
                return 0;
        }
    }
}
