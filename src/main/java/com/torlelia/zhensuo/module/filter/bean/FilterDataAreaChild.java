package com.torlelia.zhensuo.module.filter.bean;

import java.util.List;

/**
 * Province of the area filter with its cities.
 */
public class FilterDataAreaChild {
    public String id;
    public String name;
    public boolean isSelected;
    public boolean is_municipality;
    public List<FilterDataTerminal> cities;
}
