package com.selledex.live.bean;

/**
 * The service card popped up in a room.
 */
public class PollingService {
    public String service_id;
    public String service_item_id;
    public String hospital_id;
    public String service_name;
    public String service_image;
    public String display_price;
    public String discount_desc;
    public String gm_url;
    public int pop_type;
    public int order;
    public String exposure;

    public String getExposure() {
        return exposure;
    }
}
