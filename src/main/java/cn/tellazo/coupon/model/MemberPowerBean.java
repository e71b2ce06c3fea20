/*
 * Only PowerItem is Serializable. The outer bean is read where it arrives, and its pages are
 * handed on one by one.
 */
package cn.tellazo.coupon.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The member rights by category: cate holds the category names and list, at the same index, the
 * rights of that category (one page of MemberRightDetailFragment each).
 */
public class MemberPowerBean {

    public List<String> cate;
    /**
     * Each inner list is an ArrayList, a concrete type that a fragment argument can carry as
     * Serializable.
     */
    public List<ArrayList<PowerItem>> list;

    /**
     * One right. A page of rights is handed to a fragment, so it is Serializable.
     */
    public static class PowerItem implements Serializable {

        public String name;
        public String img;
        public String content;
    }
}
