/*
 * Each tab carries an id and a label text. The three tabs are fixed fields rather than a list.
 */
package cn.tellazo.coupon.model;

/**
 * The team tabs: all members, direct ones and indirect ones.
 */
public class MyTeamCateGroupBean {

    public MyTeamCateBean all;
    public MyTeamCateBean directly;
    public MyTeamCateBean indirect;

    public static class MyTeamCateBean {

        public String cate_id;
        public String txt;
    }
}
