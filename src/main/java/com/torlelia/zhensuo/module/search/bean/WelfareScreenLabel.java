package com.torlelia.zhensuo.module.search.bean;

/**
 * A quick sort label above the welfare results; its id is the sort order it selects.
 */
public class WelfareScreenLabel {
    public String id;
    public String name;
    public boolean is_selected;
}
