/*
 * Holds a discovery channel: a numeric id, a name and its zones. toString prints the nested zones
 * through the list's own toString.
 */
package com.torlelia.zhensuo.module.zone.bean;

import java.util.List;

public class DiscoveryChannel {

    /**
     * 频道id
     */
    public int channel_id;

    /**
     * 频道名称
     */
    public String channel_name;

    /**
     * 圈子
     */
    public List<DiscoveryZone> zones;

    @Override
    public String toString() {
        return "DiscoveryChannel{" +
                "channel_id=" + channel_id +
                ", channel_name='" + channel_name + '\'' +
                ", zones=" + zones +
                '}';
    }
}
