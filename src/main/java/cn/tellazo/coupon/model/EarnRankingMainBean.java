/*
 * Holds four ranking lists, one per period, all made of the same EarnRankingInfoBean rows.
 */
package cn.tellazo.coupon.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The earnings rankings of yesterday, this month, last month and all time.
 */
public class EarnRankingMainBean {

    public ArrayList<EarnRankingInfoBean> yesterday;
    public ArrayList<EarnRankingInfoBean> month;
    public ArrayList<EarnRankingInfoBean> last_month;
    public ArrayList<EarnRankingInfoBean> all;

    /**
     * One ranked user. Passed to EarnRankingListFragment as the argument "datas".
     */
    public static class EarnRankingInfoBean implements Serializable {

        public String phone;
        /**
         * Kept as a String as sent; it is not summed or compared here.
         */
        public String money;
        public String headimg;
    }
}
