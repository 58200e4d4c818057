package com.torlelia.zhensuo.module.zone.bean;

import java.io.Serializable;

/**
 * A topic pinned at the top of a zone page.
 */
public class TopTopicBean implements Serializable {
    public String content;
    public String url;
}
