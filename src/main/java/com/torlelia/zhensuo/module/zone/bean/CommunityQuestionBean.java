package com.torlelia.zhensuo.module.zone.bean;

import com.torlelia.zhensuo.common.cards.bean.AnswerCardBean;
import com.torlelia.zhensuo.common.cards.bean.RecommendBean;
import com.torlelia.zhensuo.common.cards.bean.SmallSlideCardBean;

/**
 * One item of the Q&A community feed. type names the payload: "0" question, "1" answer,
 * "11" small slide. top_type marks a pinned item and is copied onto the card.
 */
public class CommunityQuestionBean {
    public String type;
    public int top_type;
    public RecommendBean question;
    public AnswerCardBean answer;
    public SmallSlideCardBean small_slide;
}
