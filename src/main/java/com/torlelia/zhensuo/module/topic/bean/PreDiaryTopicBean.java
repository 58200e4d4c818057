package com.torlelia.zhensuo.module.topic.bean;

/**
 * The reply of the first pre_create_topic endpoint (before v2, which PreCreateDiaryBean reads).
 * No screen reads its fields.
 */
public class PreDiaryTopicBean {
}
