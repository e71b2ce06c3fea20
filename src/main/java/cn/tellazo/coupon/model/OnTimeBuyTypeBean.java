/*
 * Holds a slot's id, time and label text, all as strings.
 */
package cn.tellazo.coupon.model;

/**
 * A time slot of the timed sale; time is "HH:mm" with a two-digit hour.
 */
public class OnTimeBuyTypeBean {

    public String id;
    public String time;
    public String text;
}
