/*
 * Card model for a service item with price, hospital and doctor names, links and an exposure
 * string. getUniqueId returns null and getCardType 0; getExposure returns the raw exposure string.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import com.selledex.base.bean.CardBean;

public class FindGoodsService extends CardBean {

    public String service_id;
    public String service_name;
    public String price;
    public String gm_url;
    public String exposure;
    public String hospital_city;
    public String hospital_name;
    public String doctor_name;
    public String service_url;
    public String service_image;
    public String service_item_id;
    public String short_description;
    public boolean isWatchMore;
    public WelfareHomeFindGoods.UserInfo userInfo;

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
