/*
 * Combines the user record with the four earnings amounts, each kept as a string.
 */
package cn.tellazo.coupon.model;

/**
 * The user's profile answer (AppConfig.urlMyProfile).
 */
public class MyEarningBean {

    public UserInfoBean user;
    /** Earnings: total, this month, today, and the balance that can be withdrawn. */
    public String all_money;
    public String month_money;
    public String today_money;
    public String money;
}
