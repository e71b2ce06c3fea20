/*
 * Groups the member centre answer into nested types. The upgrade condition uses the
 * UpgradeCondition type from UserInfoBean.
 */
package cn.tellazo.coupon.model;

import java.util.List;

/**
 * The member centre page (AppConfig.urlUserIndex): the member, the rebate rates of the levels,
 * the level's rights, what the next level needs and the ads.
 */
public class MemberCenterDataBean {

    public Member user;
    public List<UserRebate> user_rebate;
    public List<GradePower> grade_power;
    /**
     * Shares its type with UserInfoBean, so the three condition lines read the same in both
     * places.
     */
    public UserInfoBean.UpgradeCondition upgrade_condition;
    public List<HotPointBean> advs;

    public static class Member {

        public String headimg;
        public String nickname;
        public String level_txt;
        public int level;
    }

    /**
     * The commission rate (fx_scale) of a level (fx_level).
     */
    public static class UserRebate {

        /**
         * The rate and the level both stay strings as sent; nothing here converts them.
         */
        public String fx_scale;
        public String fx_level;
    }

    /**
     * One right of the level, shown by its name and picture.
     */
    public static class GradePower {

        public String name;
        public String img;
    }
}
