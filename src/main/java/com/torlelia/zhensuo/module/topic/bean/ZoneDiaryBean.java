package com.torlelia.zhensuo.module.topic.bean;

/**
 * Tells a zone feed which new content was just created: targetType "0" is a diary.
 */
public class ZoneDiaryBean {
    public String targetId;
    public String targetType;
}
