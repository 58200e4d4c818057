/*
 * Holds one advanced filter tag's id, name and selection state.
 */
package com.torlelia.zhensuo.module.filter.bean;

public class FilterDateAdvancedTwoTag {
    public String id;
    public String name;
    public boolean isSelected;
}
