/*
 * Holds one pick for a list: id, title, remark, date and pictures.
 */
package cn.tellazo.coupon.model;

import java.util.List;

public class RecommendGoodsInfoBean {

    public String id;
    public String title;
    public String remark;
    public String create_at;
    public List<String> imgs;
}
