/*
 * Holds the ids, name, gender and picture of a third-party account, and turns itself into JSON for
 * storing.
 */
package cn.tellazo.coupon.model;

import com.google.gson.Gson;

/**
 * The QQ / WeChat profile of a third-party login, kept in the preference
 * "ThirdPartLoginUserInfo" between the login and the registration screens.
 */
public class ThridPartLoginUserInfoBean {

    public String openid;
    public String unionid;
    public String name;
    public String gender;
    public String iconurl;

    /**
     * The bean as JSON: what is stored is read back with Gson.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
