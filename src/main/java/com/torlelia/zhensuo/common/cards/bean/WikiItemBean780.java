package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.google.gson.annotations.JsonAdapter;
import com.selledex.networking.core.rxjava.GMDeserializer;

/**
 * An encyclopedia (wiki) card of the zone and home feeds: its text, picture or video, the page it
 * opens and its exposure data. Feeds register it under card type 100.
 */
public class WikiItemBean780 extends CardBean {
    private int id;
    private String content;
    private String type;
    private String gm_url;
    private TopicItemBean780.ImagesBean images;

    @JsonAdapter(GMDeserializer.class)
    public String exposure;
    public String pagePos;

    @Override
    public String getCardId() {
        return String.valueOf(id);
    }

    @Override
    public String getUniqueId() {
        return String.valueOf(id);
    }

    @Override
    public int getCardType() {
        return 100;
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getGm_url() {
        return gm_url;
    }

    public TopicItemBean780.ImagesBean getImages() {
        return images;
    }
}
