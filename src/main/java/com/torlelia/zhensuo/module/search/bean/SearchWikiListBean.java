package com.torlelia.zhensuo.module.search.bean;

import java.util.List;

/**
 * One page of encyclopedia search results and the words to try instead.
 */
public class SearchWikiListBean {
    public List<SearchWikiBean> new_wikis;
    public List<String> recommend_keywords;
}
