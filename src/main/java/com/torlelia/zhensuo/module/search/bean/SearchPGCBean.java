package com.torlelia.zhensuo.module.search.bean;

import com.torlelia.zhensuo.module.topic.bean.TopicItem;

/**
 * One card of the "more information" list: its type (article, pgc, question, topic, wiki) and the
 * entry of that type.
 */
public class SearchPGCBean {
    public String type;
    public ArticleResult article;
    public PGCResult pgc;
    public QuestionAnswerResult question;
    public TopicItem topic;
    public WikiResult wiki;
}
