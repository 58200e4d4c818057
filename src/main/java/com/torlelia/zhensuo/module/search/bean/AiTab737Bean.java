package com.torlelia.zhensuo.module.search.bean;

import com.torlelia.zhensuo.module.newsearch.bean.SearchHorServiceBean;

import java.util.List;

/**
 * One tab of the AI card in the search results: its name, whether it is selected, its services.
 */
public class AiTab737Bean {
    public String ai_name;
    public int is_select;
    public List<SearchHorServiceBean> query;
}
