/*
 * Groups three lists from one response: the user's zones, recommended zones and experts.
 */
package com.torlelia.zhensuo.module.zone.bean;

import java.util.List;

public class DiscoveryZoneResponseData {
    /**
     * 我的圈子
     */
    public List<DiscoveryZone> my_zone;

    /**
     * 推荐圈子
     */
    public List<DiscoveryZone> recommend_zone;

    /**
     * 专家们
     */
    public List<ActiveExpert> doctors;
}
