package com.torlelia.zhensuo.module.filter.bean;

public class FilterDataWelfareTag {
    public String tag_id;
    public String name;
    public String icon;
    public boolean isSelected;
}
