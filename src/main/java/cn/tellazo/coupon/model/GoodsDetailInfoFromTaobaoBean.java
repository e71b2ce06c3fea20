/*
 * Wraps the description content in a data object, matching the nesting of the answer.
 */
package cn.tellazo.coupon.model;

/**
 * The goods description as Taobao's item page API returns it.
 */
public class GoodsDetailInfoFromTaobaoBean {

    public Data data;

    public static class Data {

        public String pcDescContent;
    }
}
