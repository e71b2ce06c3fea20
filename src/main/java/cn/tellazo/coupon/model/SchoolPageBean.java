/*
 * Declares only the nested Artical type; the page itself has no fields here.
 */
package cn.tellazo.coupon.model;

/**
 * The school (how-to) page.
 */
public class SchoolPageBean {

    /**
     * One article: opened as a web page at content_url.
     */
    public static class Artical {

        public String title;
        public String describe;
        public String content_url;
    }
}
