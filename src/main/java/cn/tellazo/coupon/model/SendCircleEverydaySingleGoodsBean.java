/*
 * Adds the post's app name and logo, time, copy texts, comments and picture lists to the inherited
 * goods fields.
 */
package cn.tellazo.coupon.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One send-circle post. It is a GoodsBean (item_id, type, goods_title) so a post about one goods
 * can open the goods detail page; item_data holds the goods of a multi-goods post and itempic the
 * pictures of a picture post.
 */
public class SendCircleEverydaySingleGoodsBean extends GoodsBean {

    public String app_name;
    public String app_logo;
    public String add_time;
    public String copy_content;
    public String copy_text;
    /**
     * An ArrayList of GoodsBean, so the goods of a post can travel in a Bundle just as single
     * goods do.
     */
    public ArrayList<GoodsBean> item_data;
    public ArrayList<String> itempic;
    public List<String> copy_comment;
}
