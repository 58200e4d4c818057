package com.torlelia.zhensuo.module.filter.bean;

import java.util.List;

public class CommonFilterData {
    public List<FilterDataAreaGroup> areas;
    public List<FilterDataTagGroup> tags;
    public List<FilterDataTerminal> orders;
    public List<FilterDataAdvanced> advanced_filter;
    public List<FilterDataExtra> extra_filters;
}
