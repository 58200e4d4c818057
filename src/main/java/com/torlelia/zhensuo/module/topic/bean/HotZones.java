/*
 * Data holder for the hot-topic tag zone, with the same shape as ActivityZones.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

public class HotZones {
    public String tags_url;
    public List<CommonEntrance> tag_list;
}
