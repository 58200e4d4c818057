package com.torlelia.zhensuo.module.zone.bean;

import com.torlelia.zhensuo.module.topic.bean.CommonTag;

import java.util.List;

/**
 * An answer handed to the answer composer for editing (as JSON, "answer_detail_content"): its
 * question, its blocks of text and media, header images, tags and the video upload token.
 */
public class AnswerContentBean {
    public String questionId;
    public String questionTitle;
    public String answerId;
    public List<CreateAnswerContentBean> mEditDataBean;
    public List<AnswerDetailHeaderImageBean> headerImage;
    public List<CommonTag> mTags;
    public String mVideoToken;
}
