/*
 * Holds one article card as public fields, identified by article_id and reported as card type 9,
 * the same type that AnswerCardBean7230 reports.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.UserLevel;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.List;

public class ArticleCardBean extends CardBean {
    public String title;
    public String content;
    public String describe;
    public int reply_num;
    public boolean is_top;
    public boolean is_voted;
    public int vote_num;
    public List<TopicImage> images;
    public int user_id;
    public int view_num;
    public String article_id;
    public String portrait;
    public String user_name;
    public UserLevel user_level;
    public String exposure;

    @Override
    public String getUniqueId() {
        // A missing article_id gives a null unique id.
        return article_id;
    }

    @Override
    public int getCardType() {
        return 9;
    }

    @Override
    public String getExposure() {
        // Null or empty exposure comes back as "".
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }
}
