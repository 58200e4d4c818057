package com.torlelia.zhensuo.module.zone.bean;

import com.torlelia.zhensuo.common.cards.bean.DiscoveryDiscussionCardBean;

import java.util.List;

/**
 * One page of the discovery home: the user's zones and recommended zones (first page), then
 * discussion cards; offset is where the next page starts.
 */
public class DiscoveryIndexV2 {
    public List<DiscoveryZoneBean> my_zones;
    public List<DiscoveryZoneBean> recommend_zones;
    public List<DiscoveryDiscussionCardBean> topics;
    public String offset;
}
