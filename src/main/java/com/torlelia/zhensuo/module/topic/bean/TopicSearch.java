/*
 * Pairs a service string with a list of TopicItem topics.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

public class TopicSearch {

    public String service;
    public List<TopicItem> topics;

}
