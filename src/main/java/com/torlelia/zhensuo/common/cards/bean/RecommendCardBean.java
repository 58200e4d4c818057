/*
 * Holds a recommended product card with image, price, label, flags and link, and reports card type
 * 30 and the exposure string as stored, which may be null.
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.base.bean.CardBean;

public class RecommendCardBean extends CardBean {
    public int id;
    public String image;
    public int price;
    public String label;
    public String desc;
    public boolean is_price_range;
    public boolean has_discount;
    public String appoint_count;
    public boolean is_soldout;
    public String gm_url;
    public String exposure;

    public String double_eleven_image;//双11闪屏图片

    @Override
    public int getCardType() {
        return 30;
    }

    @Override
    public String getExposure() {
        return exposure;
    }


    @Override
    public String getUniqueId() {
        // Concatenating with "" turns the int id into text, so id 42 gives "42" and an unset id
        // gives "0".
        return "" + id;
    }


}
