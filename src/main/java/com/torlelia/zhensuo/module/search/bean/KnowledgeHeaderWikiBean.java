package com.torlelia.zhensuo.module.search.bean;

/**
 * An encyclopedia entry shown above knowledge search results.
 */
public class KnowledgeHeaderWikiBean {
    public String name;
    public String slogan;
    public String label;
    public String wiki_id;
}
