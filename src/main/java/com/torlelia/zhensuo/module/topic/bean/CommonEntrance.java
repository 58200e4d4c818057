package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;

/**
 * An entrance (banner, slide or header button): its icon, name and the link it opens.
 */
public class CommonEntrance implements Serializable {
    public String slide_id;
    public String name;
    public String icon;
    public String url;
}
