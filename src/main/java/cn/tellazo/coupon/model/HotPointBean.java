/*
 * Describes one clickable entry by id, texts, picture, target type and link. toString turns the
 * entry into JSON.
 */
package cn.tellazo.coupon.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A clickable entry (banner, category, hot point, jump link). type names what a click opens, for
 * example "activity", "subType", "moreCrazyBuy", "moreRealTimeBuy" or "goodsOrder"; link_type "3"
 * with href marks an invitation link.
 */
public class HotPointBean implements Serializable {

    public String id;
    public String name;
    public String img;
    public String title;
    public String type;
    public String href;
    public String link_type;
    /** Set on the client when the entry came in through a MagicWindow link. */
    public boolean openByMW;

    @Override
    public String toString() {
        // Gives the JSON of all fields, including openByMW, so logging or storing the bean through
        // toString keeps every value.
        return new Gson().toJson(this);
    }
}
