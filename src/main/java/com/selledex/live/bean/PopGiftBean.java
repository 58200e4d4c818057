package com.selledex.live.bean;

/**
 * A gift (coupon) popped up in a room.
 */
public class PopGiftBean implements java.io.Serializable {
    public int gift_id;
    public String channel;
    public String url;
    public String gift_name;
    public int gift_type;
    public String desc;
    /** 0 not started, 1 gifts left, 2 none left. */
    public int has_gift_left;
    public String coupon_display_desc;
    public String belong_desc;
}
