package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.base.bean.CardBean;

/**
 * One of the user's answers in the personal lists: the question, the answer, its likes and
 * comments, how many people asked the user, and whether the question's author replied. card_type
 * is 19 unless the list stamps another key on it.
 */
public class PersonalAnswerCardBean extends CardBean {
    public String answer_id;
    public String question_id;
    public String title;
    public String content;
    public boolean is_voted;
    public int vote_num;
    public int comment_num;
    public int consult_count;
    public boolean received_author_reply;
    public int card_type = 19;
    public String exposure;

    @Override
    public int getCardType() {
        return card_type;
    }

    @Override
    public String getExposure() {
        return exposure == null ? "" : exposure;
    }

    @Override
    public String getUniqueId() {
        return answer_id;
    }
}
