/*
 * Holds a hint's title and author strings, nested in TopicRecentResponse.
 */
package com.torlelia.zhensuo.module.topic.bean;

public class TopicRecentHint {
    public String title;
    public String author;
}
