package com.torlelia.zhensuo.module.topic.bean;

/**
 * Whether a saved draft exists, and its id.
 */
public class TopicDraftBean {
    public boolean has_draft;
    public String draft_id;
}
