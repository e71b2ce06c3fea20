/*
 * Holds one message's id, title, text and creation time, all as strings as sent.
 */
package cn.tellazo.coupon.model;

/**
 * One message of the message centre; a message row opens TextActivity with its content.
 */
public class MessageBean {

    public String id;
    public String title;
    public String content;
    public String create_at;
}
