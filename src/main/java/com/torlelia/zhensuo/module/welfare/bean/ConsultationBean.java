package com.torlelia.zhensuo.module.welfare.bean;

/**
 * Quick consultation entry of the service detail.
 */
public class ConsultationBean {
    public String id;
    public String content;
    public String tag_content;
    public String message_url;
}
