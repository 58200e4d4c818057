package com.torlelia.zhensuo.module.topic.bean;

/**
 * A pinned item at the top of the community home.
 */
public class TopupItem {
    public String title;
}
