package com.torlelia.zhensuo.module.topic.bean;

/**
 * A quick-consult phrase offered under a diary or topic; tapping it sends content as a reply.
 */
public class DiaryConsultationBean {
    public String id;
    public String content;
}
