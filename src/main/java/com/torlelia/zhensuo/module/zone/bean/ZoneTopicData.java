package com.torlelia.zhensuo.module.zone.bean;

import com.torlelia.zhensuo.common.cards.bean.TopicCardBean;

import java.util.List;

/**
 * One page of topics of a zone, doctor or hospital.
 */
public class ZoneTopicData {
    public List<TopicCardBean> topics;
}
