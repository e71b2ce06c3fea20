/*
 * Holds the account's token, its contact and profile fields, and the nested three-line upgrade
 * condition.
 */
package cn.tellazo.coupon.model;

/**
 * The logged-in user as the login, register and profile answers give it. token is sent with
 * every request.
 */
public class UserInfoBean {

    public String token;
    public String phone;
    public String iv_code;
    public String headimg;
    public String nickname;
    public String level_txt;
    public String qq;
    public String wx;
    /**
     * The same type also serves as the upgrade condition of MemberCenterDataBean.
     */
    public UpgradeCondition upgrade_condition;

    /**
     * The three lines that tell what the next member level needs.
     */
    public static class UpgradeCondition {

        public String txt1;
        public String txt2;
        public String txt3;
    }
}
