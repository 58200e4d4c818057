package com.torlelia.zhensuo.module.topic.bean;

/**
 * One service of the to_service_list reply, as Api.getWelfareInfo parses it. No screen reads its
 * fields (toServiceList reads the same reply as TopicServiceBean).
 */
public class WelfareSelectBean {
}
