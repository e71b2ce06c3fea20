/*
 * Holds one member row of MyTeamListFragment: picture, phone, level text, type and a people count,
 * all as strings.
 */
package cn.tellazo.coupon.model;

import java.io.Serializable;

/**
 * One team member. Passed to DirectMemberListActivity as the extra "bean".
 */
public class MyTeamInfoBean implements Serializable {

    public String uid;
    public String headimg;
    public String phone;
    public String level_txt;
    public String type;
    public String people_num;
}
