package com.torlelia.zhensuo.module.search.bean;

import java.util.List;

/**
 * A post found by the older search: its writer's name, text, the tags or reply that matched and its pictures.
 */
public class TopicResult {
    public String username;
    public String content;
    public String related_tags;
    public String related_reply;
    public List<String> images;
}
