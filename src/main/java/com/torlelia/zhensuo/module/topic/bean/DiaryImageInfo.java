package com.torlelia.zhensuo.module.topic.bean;

/**
 * An image of a diary entry as sent to the server: its key, type and whether it is the cover.
 */
public class DiaryImageInfo {
    public String image;
    public int type;
    public boolean is_cover;
}
