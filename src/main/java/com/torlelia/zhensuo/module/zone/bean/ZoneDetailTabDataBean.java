package com.torlelia.zhensuo.module.zone.bean;

import com.torlelia.zhensuo.common.cards.bean.AnswerCardBean;
import com.torlelia.zhensuo.common.cards.bean.ArticleCardBean;
import com.torlelia.zhensuo.common.cards.bean.DiaryCardBean;
import com.torlelia.zhensuo.common.cards.bean.ExpertCardBean;
import com.torlelia.zhensuo.common.cards.bean.RecommendBean;
import com.torlelia.zhensuo.common.cards.bean.ServiceCardBean;
import com.torlelia.zhensuo.common.cards.bean.TopicCardBean;

/**
 * One item of a zone tab's feed. type names the payload that is set:
 * "0" diary, "5" topic, "9" answer, "4" question, "7" article, "16" service, "17" expert,
 * "18" organization.
 */
public class ZoneDetailTabDataBean {
    public String type;
    public DiaryCardBean diary;
    public TopicCardBean topic;
    public AnswerCardBean answer;
    public RecommendBean question;
    public ArticleCardBean article;
    public ServiceCardBean service;
    public ExpertCardBean expert;
    public ExpertCardBean organization;
}
