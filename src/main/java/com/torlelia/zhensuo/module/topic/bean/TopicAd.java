/*
 * Holds an ad title plus a jump_type code and a jump_value target.
 */
package com.torlelia.zhensuo.module.topic.bean;

public class TopicAd {
    public String title;
    public int jump_type;
    public String jump_value;
}
