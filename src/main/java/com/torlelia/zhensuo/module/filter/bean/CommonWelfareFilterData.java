package com.torlelia.zhensuo.module.filter.bean;

import java.util.List;

public class CommonWelfareFilterData {
    public List<FilterDataAreaGroup> areas;
    public List<FilterDataTagGroup> tags;
    public List<FilterDataTerminal> orders;
    public List<FilterDataWelfare> advanced_filter_new;
    public List<FilterDataWelfare> extra_filters_new;
}
