package com.torlelia.zhensuo.module.topic.bean;

/**
 * The answer to creating a diary book: its id.
 */
public class DiaryCreateResponseData {
    public int diary_id;
}
