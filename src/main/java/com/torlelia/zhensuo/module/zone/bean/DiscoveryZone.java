/*
 * Holds the data for one discovery zone: its id, name, icon, description and follow state.
 * toString lists every field.
 */
package com.torlelia.zhensuo.module.zone.bean;

public class DiscoveryZone {
    public int zone_id;
    public String zone_name;
    public String icon;
    public boolean is_followed;
    public String desc;

    @Override
    public String toString() {
        // Each String field is printed inside single quotes, and a null field prints as 'null'.
        return "DiscoveryZone{" +
                "zone_id=" + zone_id +
                ", zone_name='" + zone_name + '\'' +
                ", icon='" + icon + '\'' +
                ", is_followed=" + is_followed +
                ", desc='" + desc + '\'' +
                '}';
    }
}
