/*
 * Mirrors the bridge answer: a status, a message, and a data object that carries one link.
 */
package cn.tellazo.coupon.model;

/**
 * What an authorisation web page hands back through its JavaScript bridge; status "200" is
 * success.
 */
public class JSCallBackBean {

    public String status;
    public String info;
    public Data data;

    public static class Data {

        public String click_url;
    }
}
