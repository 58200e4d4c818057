package com.torlelia.zhensuo.module.search.bean;

import java.util.List;

/**
 * A page of the "more information" list for a query, with the offset that asks for the next one.
 */
public class SearchAllPGCBean {
    public List<SearchPGCBean> pgc;
    public String offset;
}
