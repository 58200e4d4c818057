package com.torlelia.zhensuo.module.filter.bean;

import java.util.List;

/**
 * Tag group; its child tags are sub_tags.
 */
public class FilterDataTagGroup {
    public String id;
    public String name;
    public boolean isSelected;
    public List<FilterDataTerminal> sub_tags;
}
