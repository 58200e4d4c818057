/*
 * Filter options for expert lists: sections, provinces and sort orders, each an id-name list.
 */
package com.torlelia.zhensuo.module.expert.bean;

import java.util.List;

public class ExpertFilterData {

    public List<FilterDataSection> sections;

    public List<FilterDataProvince> provinces;

    public List<FilterDataOrder> orders;
}
