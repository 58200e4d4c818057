/*
 * Holds a question card's author, text, images, tags and counts, and reports card type 4, an
 * exposure string that is never null, and question_id as its identity. Note that answer_num is
 * text here while view_num is an int.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.UserLevel;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.List;

public class QuestionCardBean extends CardBean {

    public String question_id;
    public String title;
    public String describe;
    public String time;
    public String user_portrait;
    public String user_id;
    public String user_name;
    public String content;
    public String image;
    public String answer_num;
    public int view_num;
    public int top_type;
    public UserLevel user_level;
    public List<TopicImage> images;
    public String exposure;
    public List<CommonTag> tags;

    @Override
    public int getCardType() {
        // QuestionCardBean7230 also returns 4, so both classes share this card code.
        return 4;
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }

    @Override
    public String getUniqueId() {
        return question_id;
    }

}
