/*
 * Holds a group card made of a list of DataBean entries, each itself a CardBean with its own
 * exposure string, and reports card type 30. The group's int id supplies both the card id and the
 * unique id. Its exposure is read through a custom Gson adapter and may be replaced with
 * setExposure.
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

public class GroupItemBean extends CardBean {

    public int id;            //分组id
    @JsonAdapter(GMDeserializer.class)
    public String exposure;
    public String pagePos;      //卡片位置
    public List<DataBean> data;

    @Override
    public String getExposure() {
        return exposure;
    }

    public void setExposure(String exposure) {
        this.exposure = exposure;
    }

    @Override
    public String getCardId() {
        // Gives the same text as getUniqueId, so an id of 57 yields "57" for both.
        return String.valueOf(id);
    }

    @Override
    public int getCardType() {
        return 30;
    }

    @Override
    public String getUniqueId() {
        return String.valueOf(id);
    }

    public static class DataBean extends CardBean {

        public String exposure;

        public int id;
        public String header_img;
        public String name;
        public String active_cnt;
        public String gm_url;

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
}
