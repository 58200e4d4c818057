/*
 * Card model for a flash sale service with image, price, hospital and doctor details and links.
 * getUniqueId returns null, getCardType 0, and getExposure returns exposure unchanged.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import com.selledex.base.bean.CardBean;

public class FlashSaleService  extends CardBean {

    public String service_id;
    public String service_image;
    public String service_name;
    public String price;
    public String gm_url;
    public String short_description;
    public String hospital_city;
    public String hospital_name;
    public String doctor_name;
    public String service_item_id;
    public String exposure;
    public boolean isWatchMore;  //是否查看更多

    @Override
    public String getUniqueId() {
        return null;
    }

    @Override
    public int getCardType() {
        return 0;
    }

    @Override
    public String getExposure() {
        return exposure;
    }
}
