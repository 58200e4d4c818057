/*
 * Carries only the list of zones from an update response.
 */
package com.torlelia.zhensuo.module.topic.bean;

import com.torlelia.zhensuo.module.zone.bean.ZoneType;

import java.util.List;

public class TopicUpdateResponse {
    public List<ZoneType> zones;
}
