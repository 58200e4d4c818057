package com.torlelia.zhensuo.module.search.bean;

import java.util.List;

/**
 * A page of the older content search (search results of every kind): its parts, in order.
 */
public class NewSearchContentBean {
    public List<SearchFeaturesBean> features;
}
