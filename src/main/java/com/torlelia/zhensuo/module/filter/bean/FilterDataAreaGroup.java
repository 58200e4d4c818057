package com.torlelia.zhensuo.module.filter.bean;

import java.util.List;

/**
 * Country or area group of the area filter.
 */
public class FilterDataAreaGroup {
    public String id;
    public String name;
    public boolean isSelected;
    public List<FilterDataAreaChild> provinces;
    public List<FilterDataAreaChild> groups;
}
