/*
 * Plain holder for the withdrawal account and balance; every value, money too, stays a String, so
 * any sum on it needs parsing first.
 */
package cn.tellazo.coupon.model;

/**
 * The withdrawal account: cash_account / cash_name as shown, real_cash_account / real_cash_name
 * as entered, and the balance (money).
 */
public class WithdrawInfoBean {

    public String cash_account;
    public String cash_name;
    public String real_cash_account;
    public String real_cash_name;
    public String money;
}
