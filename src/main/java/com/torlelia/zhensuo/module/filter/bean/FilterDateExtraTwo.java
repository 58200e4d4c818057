/*
 * Holds an extra filter's name, selection state and tag list.
 */
package com.torlelia.zhensuo.module.filter.bean;

import java.util.List;

public class FilterDateExtraTwo {
    public String name;
    public boolean isSelected;
    public List<FilterDateExtraTwoTag> tags;
}
