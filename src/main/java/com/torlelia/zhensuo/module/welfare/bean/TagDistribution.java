package com.torlelia.zhensuo.module.welfare.bean;

/**
 * Tag of the related-services tag bar.
 */
public class TagDistribution {
    public String id;
    public String name;
    public boolean selected;
}
