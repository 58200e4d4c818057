package com.torlelia.zhensuo.module.filter.bean;

public class FilterDataAdvancedValues {
    public String id;
    public String name;
    public boolean isGroupSelected;
}
