package com.torlelia.zhensuo.module.zone.bean;

import java.io.Serializable;

/**
 * A zone in a list of zones: icon, name, its latest reply, and whether the user follows it.
 */
public class ZoneHomeItemBean implements Serializable {
    public String tag_id;
    public String name;
    public String icon;
    public String latest_reply;
    public boolean is_following;
}
