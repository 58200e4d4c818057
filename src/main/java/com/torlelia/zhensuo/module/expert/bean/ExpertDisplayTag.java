package com.torlelia.zhensuo.module.expert.bean;

/**
 * A tag shown under a doctor's name; type marks the special tag drawn apart.
 */
public class ExpertDisplayTag {
    public int type;
    public String name;
}
