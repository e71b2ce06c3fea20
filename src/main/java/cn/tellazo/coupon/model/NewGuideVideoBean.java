/*
 * Holds a title, a picture, a time text and the video address.
 */
package cn.tellazo.coupon.model;

/**
 * A new-user guide video.
 */
public class NewGuideVideoBean {

    public String title;
    public String img;
    public String time;
    public String video_url;
}
