/*
 * Holds the list of poster pictures, the invite code and the amount texts that each poster page
 * receives.
 */
package cn.tellazo.coupon.model;

import java.util.List;

/**
 * The invite posters and the amounts printed on them.
 */
public class MyInviteCodeBean {

    public List<String> imgs;
    public String iv_code;
    public String all_money;
    public String valuation_money_txt;
}
