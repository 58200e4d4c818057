package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;

/**
 * The activity a topic takes part in: its name and the page it opens.
 */
public class ActivityTopicTagBean implements Serializable {
    public String name;
    public String url;
}
