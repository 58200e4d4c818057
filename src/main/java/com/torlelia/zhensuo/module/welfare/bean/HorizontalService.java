/*
 * Card model for a service shown with image, prices, discount flags, tag, distance and links. Gson
 * reads the exposure field through GMDeserializer via JsonAdapter instead of its plain string
 * handling. getExposure returns that value as is; getUniqueId gives null and getCardType 0.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

public class HorizontalService extends CardBean {

    public String service_id;
    public String service_url;
    public String service_image;
    public String double_eleven_image;
    public boolean has_discount;
    public boolean is_price_range;
    public String origin_price;
    public String selledex_price;
    public String service_tag;
    public String distance;
    public String city_doctor;
    public String discount_total_payment_desc;
    public String gm_url;
    @JsonAdapter(GMDeserializer.class)
    public String exposure;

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
