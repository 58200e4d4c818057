/*
 * Same shape as CommonFilterNewData for groups, areas, tags and orders, but its advanced and extra
 * filter lists hold FilterDataWelfare entries under the _new field names.
 */
package com.torlelia.zhensuo.module.filter.bean;

import com.torlelia.zhensuo.common.bean.Groups;
import com.torlelia.zhensuo.module.expert.bean.CountriesBean;

import java.util.List;

public class CommonWelfareFilterNewData {
    public List<Groups> groups;
    public List<CountriesBean> areas;
    public List<FilterDataTagGroup> tags;
    public List<FilterDataTerminal> orders;
    public List<FilterDataWelfare> advanced_filter_new;
    public List<FilterDataWelfare> extra_filters_new;
}
