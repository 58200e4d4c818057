/*
 * Holds one question entry for a card list as public fields filled from outside, and gives the
 * card framework a fixed type, an empty exposure value and an id taken from the question.
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.UserLevel;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.List;

public class QuestionNewCardBean extends CardBean {
    public String time;
    public String title;
    public String describe;
    public String content;
    public int view_num;
    public String question_id;
    public String user_id;
    public String user_name;
    public String user_portrait;
    public UserLevel user_level;
    public String image;
    public int answer_num;
    public List<TopicImage> images;
    public int top_type;
    public List<CommonTag> tags;

    @Override
    public int getCardType() {
        return 8;
    }

    /** These cards carry no exposure data. */
    @Override
    public String getExposure() {
        return "";
    }

    @Override
    public String getUniqueId() {
        // The id is whatever question_id holds, so it is null until that field is set.
        return question_id;
    }
}
