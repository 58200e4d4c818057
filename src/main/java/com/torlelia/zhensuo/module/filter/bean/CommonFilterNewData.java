/*
 * Public list fields for one set of filter options: groups, areas, tag groups, orders, and
 * advanced and extra filter entries, with no behavior of its own.
 */
package com.torlelia.zhensuo.module.filter.bean;

import com.torlelia.zhensuo.common.bean.Groups;
import com.torlelia.zhensuo.module.expert.bean.CountriesBean;

import java.util.List;

public class CommonFilterNewData {
    public List<Groups> groups;
    public List<CountriesBean> areas;
    public List<FilterDataTagGroup> tags;
    public List<FilterDataTerminal> orders;
    public List<FilterDataAdvanced> advanced_filter;
    public List<FilterDataExtra> extra_filters;
}
