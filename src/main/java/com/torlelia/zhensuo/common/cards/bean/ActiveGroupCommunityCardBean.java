/*
 * Holds one community post shown as a card: its text, vote and reply counts, author, tags, images
 * or video and a link. The exposure string is returned by getExposure, the card type is fixed at 0
 * and no unique id is given (null).
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.IData;
import com.torlelia.zhensuo.module.zone.catelist.data.model.Topic;

import java.util.List;

public class ActiveGroupCommunityCardBean extends CardBean implements IData {
    public String id;
    public String content;
    public int vote_num;
    public boolean is_voted;
    public int reply_amount;
    public TopicItemBean780.UserBean user;
    public String exposure;

    public List<Topic.Tag> tags;
    public List<ImageAndVideoBean> image_list;
    public ImageAndVideoBean video;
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
