/*
 * One withdrawal record's values, all held as plain Strings.
 */
package cn.tellazo.coupon.model;

public class WithdrawRecordBean {

    public String money;
    public String account_txt;
    public String create_at;
    public String status_txt;
}
