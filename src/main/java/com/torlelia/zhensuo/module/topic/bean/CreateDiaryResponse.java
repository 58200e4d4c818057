/*
 * Holds the topic id, diary id and zone list from a create-diary response.
 */
package com.torlelia.zhensuo.module.topic.bean;

import com.torlelia.zhensuo.module.zone.bean.ZoneType;

import java.util.List;

public class CreateDiaryResponse {
    public int topic_id;
    public int diary_id;
    public List<ZoneType> zones;
}
