package com.torlelia.zhensuo.module.filter.bean;

import java.util.List;

/**
 * Welfare advanced/extra filter group with its tags.
 */
public class FilterDataWelfare {
    public String name;
    public boolean isSelected;
    public boolean isSelecting;
    public List<FilterDataWelfareTag> tags;
}
