package com.torlelia.zhensuo.module.filter.bean;

public class FilterDataExtra {
    public String id;
    public String name;
    public String key;
    public boolean isSelected;
}
