package com.torlelia.zhensuo.module.search.bean;

import com.torlelia.zhensuo.module.welfare.bean.WalfareNewItem;

import java.util.List;

/**
 * One page of welfare (service) search results, with the tags and labels to narrow them.
 */
public class WelfareResult {
    public List<WalfareNewItem> services;
    public int total;
    public int offset;
    public List<String> recommend_keywords;
    public List<WelfareHitTag> hit_tags;
    public List<WelfareScreenLabel> screen_label;
    public WelfareRelatedRecommendKeywords related_recommend;
}
