package com.torlelia.zhensuo.module.topic.bean;

/**
 * A review phrase offered when adding diary information; select is 1 when chosen.
 */
public class AddInfoComment {
    public String name;
    public int select;
}
