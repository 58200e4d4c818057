/*
 * Models a timed flash-sale card: title, start and end times, timestamps, a special id, its
 * services and a countdown, with card type 0 and a null unique id.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import com.selledex.base.bean.CardBean;

import java.util.List;

/**
 * Description：高端秒杀
 **/

public class WelfareHomeFlashSale extends CardBean{

    public String title;
    public String start_time; //开始时间 24小时制
    public String end_time; //结束时间 24小时制
    /**
     * Timestamps and the countdown are Strings, so they must be parsed before any time arithmetic.
     */
    public String end_timestamp; //结束时间戳
    public String special_id; //专题ID
    public List<FlashSaleService> services; //商品数据
    public String exposure;
    public String gm_url;
    public String start_timestamp;
    public String count_down;//倒计时

    /**
     * 获取列表项每一项区分的标识
     *
     * @return String
     */
    @Override
    public String getUniqueId() {
        return null;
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

    @Override
    public String getExposure() {
        // Returns the stored string as is, null included.
        return exposure;
    }
}
