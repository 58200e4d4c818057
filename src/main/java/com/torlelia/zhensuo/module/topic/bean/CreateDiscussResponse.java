/*
 * Holds a topic id and a single ZoneType, unlike the zone list in CreateDiaryResponse.
 */
package com.torlelia.zhensuo.module.topic.bean;

import com.torlelia.zhensuo.module.zone.bean.ZoneType;

public class CreateDiscussResponse {
    public int topic_id;
    public ZoneType zones;
}
