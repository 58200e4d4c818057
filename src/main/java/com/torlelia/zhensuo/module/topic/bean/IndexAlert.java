/*
 * Holds an alert's content text together with an interval string.
 */
package com.torlelia.zhensuo.module.topic.bean;

public class IndexAlert {
    public String interval;
    public String content;
}
