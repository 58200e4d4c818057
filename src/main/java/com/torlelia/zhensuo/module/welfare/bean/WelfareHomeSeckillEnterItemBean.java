/*
 * Models one item in the flash-sale entry card: image, title, tag text, distance, int prices and a
 * detail link.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

public class WelfareHomeSeckillEnterItemBean extends CardBean {

    /*商品图片*/
    public String head_figure;
    /*标题*/
    public String title;

    /*tag内容*/
    public String tag_context;
    /*距离*/
    public String distance;
    /*价格*/
    public int price;

    /**
     * price and original_price are ints, unlike the String prices in most other beans here, so no
     * parsing is needed.
     */
    public int original_price;

    public String gm_url_to_commodity_detail;

    @JsonAdapter(GMDeserializer.class)
    public String exposure;

    @Override
    public int getCardType() {
        return 0;
    }

    @Override
    public String getUniqueId() {
        return null;
    }

    @Override
    public String getExposure() {
        return exposure;
    }
}
