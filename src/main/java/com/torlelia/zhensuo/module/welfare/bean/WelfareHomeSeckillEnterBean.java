/*
 * Models a flash-sale entry card with a title, description, a list of item cards, a more-button
 * label, a countdown and a jump path.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

public class WelfareHomeSeckillEnterBean extends CardBean {

    /*微详路径*/
    public String gm_url_to_visual_page;
    /*秒杀*/
    public String title;
    public String description;
    /*列表项*/
    public List<WelfareHomeSeckillEnterItemBean> items;

    /*查看更多*/
    public String view_more_btn_context;

    /**
     * A long number of seconds, unlike the String countdowns in other beans here.
     */
    public long countdown_seconds;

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
