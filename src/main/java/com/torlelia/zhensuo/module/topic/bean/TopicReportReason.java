package com.torlelia.zhensuo.module.topic.bean;

/**
 * A reason a topic can be reported for.
 */
public class TopicReportReason {
    public int reason_id;
    public String reason;
}
