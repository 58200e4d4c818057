package com.torlelia.zhensuo.module.search.bean;

import java.util.List;

/**
 * Hot words of the search home page (api/search/keywords/).
 */
public class SearchKeyWordBean {
    public List<SearchHotWordsBean> result;
}
