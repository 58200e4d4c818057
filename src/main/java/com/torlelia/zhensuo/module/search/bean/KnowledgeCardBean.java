package com.torlelia.zhensuo.module.search.bean;

/**
 * One knowledge search result: an answer or an article, as content_type says.
 */
public class KnowledgeCardBean {
    public String content_type;
    public AnswerBean answer;
    public ArticleBean article;

    public static class AnswerBean {
        public String id;
        public String title;
        public String content;
    }

    public static class ArticleBean {
        public String id;
        public String title;
        public String content;
    }
}
