/*
 * Pairs a list of recent diaries with a single TopicRecentHint.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

public class TopicRecentResponse {
    public List<TopicRecent> diaries;
    public TopicRecentHint hint;
}
