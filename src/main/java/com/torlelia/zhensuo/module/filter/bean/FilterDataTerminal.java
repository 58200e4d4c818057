package com.torlelia.zhensuo.module.filter.bean;

/**
 * Leaf of a filter tree: an order, a city or a sub tag.
 */
public class FilterDataTerminal {
    public String id;
    public String name;
    public boolean isSelected;
}
