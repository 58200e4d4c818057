package com.torlelia.zhensuo.module.filter.bean;

import java.util.List;

/**
 * Advanced filter group with its values.
 */
public class FilterDataAdvanced {
    public String id;
    public String name;
    public boolean isSelected;
    public boolean isCheckSelected;
    public List<FilterDataAdvancedValues> values;
}
