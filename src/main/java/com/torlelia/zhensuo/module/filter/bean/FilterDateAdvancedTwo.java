/*
 * Holds one advanced filter entry: id, name, type, price bounds and tags.
 */
package com.torlelia.zhensuo.module.filter.bean;

import java.util.List;

public class FilterDateAdvancedTwo {
    public String id;
    public String name;
    public int type;
    public String max_price;
    public String min_price;
    public List<FilterDateAdvancedTwoTag> tags;
}
