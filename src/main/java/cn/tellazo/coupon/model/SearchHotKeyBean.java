/*
 * Holds the hot search keywords, each wrapped in its own object.
 */
package cn.tellazo.coupon.model;

import java.util.List;

public class SearchHotKeyBean {

    public List<HotKeyBean> hot_history;

    public static class HotKeyBean {

        public String keyword;
    }
}
