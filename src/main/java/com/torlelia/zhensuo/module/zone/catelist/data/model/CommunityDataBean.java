package com.torlelia.zhensuo.module.zone.catelist.data.model;

import com.torlelia.zhensuo.common.cards.bean.FeaturesItemV7;

import java.util.List;

/**
 * One page of a category's community feed.
 */
public class CommunityDataBean {
    public List<FeaturesItemV7> features;
}
