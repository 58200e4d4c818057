package com.torlelia.zhensuo.module.search.bean;

import java.util.List;

/**
 * One page of the older all-kinds search (v5): its parts, each of the kind that its type names; the
 * content tab groups them with DataConverter.convertSearchContentV5Card.
 */
public class SearchContentV5Bean {
    public List<SearchFeaturesV5Bean> features;
}
