package com.selledex.live.bean;

/**
 * A gift (coupon) popped up in a room.
 */
public class PopGiftBean {
    public int gift_id;
    public String channel;
    public String url;
    public String gift_name;
    public int gift_type;
    public String desc;
}
