package com.torlelia.zhensuo.module.zone.bean;

import java.io.Serializable;

/**
 * A zone on the discovery page. In the "my zones" row slider_id carries the zone's id.
 */
public class DiscoveryZoneBean implements Serializable {
    public String zone_id;
    public String slider_id;
    public String name;
    public String desc;
    public String icon;
    public boolean is_followed;
}
