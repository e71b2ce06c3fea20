/*
 * Holds the app settings sent by the server as plain public fields. The field names follow the
 * keys of the answer.
 */
package cn.tellazo.coupon.model;

import java.util.List;

/**
 * App switches and settings from the server (AppConfig.urlAppFunctionIo).
 */
public class AppConfigBean {

    /** "0" turns the start banner off. */
    public String app_start_banner_io;
    /** Start banner picture URLs joined by "|". */
    public String app_start_banner_img;
    public String app_android_version;
    public String tbk_app_android_donwload_url;
    /**
     * A list, so that several URL forms can each name their own id parameter.
     */
    public List<CheckGoodsIdRules> check_goodsId_rules;

    /**
     * A rule for finding the goods id in a Taobao URL: when the URL contains one of
     * url_contain_key, the id is the query parameter need_parse_key.
     */
    public static class CheckGoodsIdRules {

        public String need_parse_key;
        public List<String> url_contain_key;
    }
}
