/*
 * Holds a recommended question with author, text, images, tags, counts, top flags and optional
 * video fields. It reports card type 8, an exposure string that is never null, and question_id as
 * its unique id.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.UserLevel;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.List;

public class RecommendBean extends CardBean {

    public String question_id;
    public String title;
    public String describe;
    public String time;
    public String user_portrait;
    public String user_id;
    public String user_name;
    public String content;
    public String image;
    /**
     * The answer count here is an int, unlike QuestionCardBean, where answer_num is text.
     */
    public int answer_num;
    public int view_num;
    public int top_type;
    public UserLevel user_level;
    public List<CommonTag> tags;

    public int question_type;
    public boolean is_top;
    public List<TopicImage> images;
    public String video_url;
    public String video_pic;

    public String exposure;

    @Override
    public int getCardType() {
        return 8;
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }

    @Override
    public String getUniqueId() {
        // An unset question_id gives a null unique id.
        return question_id;
    }

}
