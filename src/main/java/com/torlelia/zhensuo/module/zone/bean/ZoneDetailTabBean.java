package com.torlelia.zhensuo.module.zone.bean;

import com.torlelia.zhensuo.common.cards.bean.FeaturesItemV7;

import java.util.List;

/**
 * One page of a zone or group tab's feed, with its check-in (clock) and topic ranking sections.
 * ending is true on the last page.
 */
public class ZoneDetailTabBean {
    public boolean ending;
    public List<FeaturesItemV7> features;
    public GroupTopicContentbean.Clock clock;
    public GroupTopicContentbean.Topic topics;
}
