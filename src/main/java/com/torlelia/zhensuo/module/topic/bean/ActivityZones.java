/*
 * Data holder for the activity tag zone: a link and a list of entrances.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

public class ActivityZones {
    public String tags_url;
    public List<CommonEntrance> tag_list;
}
