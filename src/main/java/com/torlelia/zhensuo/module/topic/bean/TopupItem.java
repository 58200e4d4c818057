package com.torlelia.zhensuo.module.topic.bean;

/**
 * A pinned item at the top of the community home, or of a zone header's list: its title and the link it opens.
 */
public class TopupItem {
    public String title;
    public String url;
}
