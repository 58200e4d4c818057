/*
 * Models a special-topic card with ids, names, banner data, a list of horizontal services and
 * flash-sale status, reporting card type 0 and a null unique id.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

/**
 * 专题实体类
 */

public class WelfareSpecial extends CardBean{

    public String special_id;
    public String banner_id;
    public String business_type;
    public boolean is_large;
    public String name;
    public String desc;
    public List<HorizontalService> services;

    public String banner_image;
    public String banner_pic;
    public String ordering;
    public String special_polymer_id;
    public String banner_url;
    public String special_title;
    /**
     * Gson reads this field through GMDeserializer as its JSON adapter.
     */
    @JsonAdapter(GMDeserializer.class)
    public String exposure;

    /* 公司秒杀 */
    public boolean is_seckill;
    /**
     * An int code beside the is_seckill flag; nothing here keeps the two consistent.
     */
    public int seckill_status;
    public int countdown; /*倒计时*/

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
