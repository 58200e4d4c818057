package com.torlelia.zhensuo.module.search.bean;

/**
 * One narrower word of an aggregation card.
 */
public class AggregationWordBean {
    public String ori_name;
    public String type_flag;
}
