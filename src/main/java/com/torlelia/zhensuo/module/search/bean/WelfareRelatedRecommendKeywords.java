package com.torlelia.zhensuo.module.search.bean;

import java.util.List;

/**
 * Tags to narrow a welfare search, under their title.
 */
public class WelfareRelatedRecommendKeywords {
    public String title;
    public List<WelfareHitTag> recommend_tags;
}
