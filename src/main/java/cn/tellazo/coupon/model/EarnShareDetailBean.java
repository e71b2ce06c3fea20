/*
 * Holds the profile, the earnings and the invite code shown on the earn-and-share page, all as
 * strings.
 */
package cn.tellazo.coupon.model;

public class EarnShareDetailBean {

    public String logo;
    public String nickname;
    public String level_txt;
    public String all_money;
    public String month_money;
    public String iv_code;
}
