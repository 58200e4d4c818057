package com.torlelia.zhensuo.module.zone.bean;

import com.torlelia.zhensuo.module.topic.bean.TopicItem;

import java.util.List;

/**
 * 专区内容
 */

public class ZoneHome {

    /**
     * 专区list
     */
    public List<ZoneType> zones;

    /**
     * 帖子list
     */
    public List<TopicItem> topics;

}
