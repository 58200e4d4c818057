/*
 * Models a list card with an id, main and sub titles, a URL, a jump link and an exposure string,
 * reporting card type 0 and a null unique id.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

public class WelfareHomeListInfo extends CardBean{

    public int id;
    public String main_title;
    public String sub_title;
    public String url;

    /**
     * Gson reads this field through GMDeserializer as its JSON adapter.
     */
    @JsonAdapter(GMDeserializer.class)
    public String exposure;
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

    public String gm_url; /*跳转到服务列表页*/
}
