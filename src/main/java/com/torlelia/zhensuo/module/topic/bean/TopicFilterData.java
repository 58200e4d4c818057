/*
 * Bundles the tag-group, order and province filter lists, all bean types from the expert module,
 * into one response object.
 */
package com.torlelia.zhensuo.module.topic.bean;

import com.torlelia.zhensuo.module.expert.bean.FilterDataOrder;
import com.torlelia.zhensuo.module.expert.bean.FilterDataProvince;
import com.torlelia.zhensuo.module.expert.bean.FilterDataTagGroup;

import java.util.List;

public class TopicFilterData {
    public List<FilterDataTagGroup> tags;
    public List<FilterDataOrder> orders;
    public List<FilterDataProvince> provinces;
}
