/*
 * Holds one answer card's data as public fields, identified by answer_id and reported as card type
 * 5. Its exposure string is never returned as null.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.UserLevel;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.List;

public class AnswerCardBean extends CardBean {
    public String title;
    public String content;
    public String describe;
    public int comment_num;
    public boolean is_top;
    public boolean is_voted;
    public int vote_num;
    public List<TopicImage> images;
    public int question_type;
    public String question_id;
    public String answer_id;
    public int top_type;
    public String time;
    public int view_num;
    public String user_portrait;
    public String user_name;
    public String user_id;
    public UserLevel user_level;
    public String exposure;
    public String video_url;
    public String video_pic;

    @Override
    public String getUniqueId() {
        // A missing answer_id gives a null unique id.
        return answer_id;
    }

    @Override
    public int getCardType() {
        // Type 5 is shared by no other card bean in this package.
        return 5;
    }

    @Override
    public String getExposure() {
        // Null and empty both come back as "", so callers can use the result without a null check.
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }
}
