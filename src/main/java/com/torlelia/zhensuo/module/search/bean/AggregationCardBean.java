package com.torlelia.zhensuo.module.search.bean;

import java.util.List;

/**
 * A word with the narrower words under it, shown above the suggestions.
 */
public class AggregationCardBean {
    public String ori_name;
    public List<AggregationWordBean> child;
}
