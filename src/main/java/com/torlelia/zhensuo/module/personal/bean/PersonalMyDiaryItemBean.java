/*
 * Card model for one diary with title, tags, cover images and counts. Its card type is read from
 * the mutable cardType field, which starts at 0, so each instance can report a different type. Its
 * unique id is the diary id.
 */
package com.torlelia.zhensuo.module.personal.bean;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.List;

public class PersonalMyDiaryItemBean extends CardBean {
    public String id;
    public int topics_num;
    public String title;
    public String order_bind;
    public List<CommonTag> tags;
    public List<TopicImage> cover;
    public String additional_info;
    public int view_num;
    /**
     * Starts at 0 and can be changed per instance, unlike the fixed card types of the other cards.
     */
    public int cardType = 0;

    @Override
    public int getCardType() {
        return cardType;
    }

    @Override
    public String getExposure() {
        return null;
    }

    @Override
    public String getUniqueId() {
        return id;
    }
}
