package com.selledex.live.bean;

/**
 * A service (welfare) shown in a room or found for a broadcast.
 */
public class WelfareSearchBean {
    public int service_id;
    public int service_item_id;
    public int live_service_id;
    public String service_name;
    public String service_image;
    public String activity_image_url;
    public String display_price;
    public String discount_desc;
    public String sell_num_desc;
    public String hospital_name;
    public String distance;
    public String gm_url;
    public int promotion_type;
    public String order;
    public boolean is_marked;
    public boolean has_added;
    public boolean selected;
    public WelfareOverBayBean over_buy;
}
