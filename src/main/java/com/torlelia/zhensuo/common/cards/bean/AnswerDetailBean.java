package com.torlelia.zhensuo.common.cards.bean;

import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.zone.bean.AnswerDetailHeaderImageBean;
import com.torlelia.zhensuo.module.zone.bean.CreateAnswerContentBean;

import java.util.List;

/**
 * An answer's detail: its question, header images and tags, the video upload token, its likes
 * and comments, and, when the viewer wrote it, the content to edit it with (editData).
 * is_kyc_create marks an answer created from the face questionnaire.
 */
public class AnswerDetailBean {
    public String answer_id;
    public Question question;
    public List<AnswerDetailHeaderImageBean> header_images;
    public List<CommonTag> tags;
    public String videoToken;
    public List<CreateAnswerContentBean> editData;
    public boolean is_kyc_create;
    public boolean is_voted;
    public int vote_num;
    public int comment_num;

    public static class Question {
        public String id;
        public String title;
    }
}
