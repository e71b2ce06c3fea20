/*
 * Wraps one list of team members, using MyTeamInfoBean for each member.
 */
package cn.tellazo.coupon.model;

import java.util.List;

/**
 * A team member's details: the members he brought in.
 */
public class EarnTrendDetailBean {

    public List<MyTeamInfoBean> people;
}
