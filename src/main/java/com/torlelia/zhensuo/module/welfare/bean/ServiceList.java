/*
 * Describes one service entry as a list card, carrying display fields and a raw exposure string
 * from which a card flag is read.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.util.Map;

import unnamed.ExposureParams;

public class ServiceList extends CardBean {
    public String service_id;
    public String service_name;
    public String pic;
    public boolean has_discount;
    public String prices;
    public String discount_total_payment;
    public boolean is_multiattribute;
    public String gm_url;
    public boolean is_recommend;

    /**
     * Gson reads this field through GMDeserializer as its JSON adapter.
     */
    @JsonAdapter(GMDeserializer.class)
    public String exposure;

    public String double_eleven_image;

    /**
     * Parses the exposure string through ExposureParams and returns is_card, or 0 when the key is
     * missing, the value is null, or the value is not an Integer, so a Long or Double also gives
     * 0.
     */
    public final int getIsCard(){
        Map<String,Object> map = ExposureParams.parse(getExposure());
        if(!map.containsKey("is_card"))return 0;
        Object o = map.get("is_card");
        if(o==null) return 0;
        if(o instanceof Integer){
            return (int) o;
        }
        return 0;
    }

    /**
     * 获取卡片类型
     *
     * @return int
     */
    @Override
    public int getCardType() {
        return 0;
    }

    /**
     * 获取列表项每一项区分的标识
     *
     * @return String
     */
    @Override
    public String getUniqueId() {
        return null;
    }

    @Override
    public String getExposure() {
        return exposure;
    }
}
