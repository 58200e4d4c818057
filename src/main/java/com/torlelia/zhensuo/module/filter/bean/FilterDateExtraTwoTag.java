/*
 * Holds one extra filter tag: name, id, icon and selection.
 */
package com.torlelia.zhensuo.module.filter.bean;

public class FilterDateExtraTwoTag {
    public String name;
    public String tag_id;
    public String icon;
    public boolean isSelected;
}
