package com.torlelia.zhensuo.module.search.bean;

import java.util.List;

/**
 * The knowledge search tab's page: answers and articles, the wiki entries shown above them, and the
 * key of the next page (offset_detail).
 */
public class SearchKnowledgeBean {
    public List<KnowledgeCardBean> knowledge;
    public List<KnowledgeHeaderWikiBean> wiki;
    public String offset;
}
