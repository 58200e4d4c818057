/*
 * Carries the filter choices for the welfare list: the user's current province, all provinces,
 * sections and sort orders, reusing the expert module's filter types.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import com.torlelia.zhensuo.module.expert.bean.FilterDataOrder;
import com.torlelia.zhensuo.module.expert.bean.FilterDataProvince;
import com.torlelia.zhensuo.module.expert.bean.FilterDataSection;

import java.util.List;

public class WelfareFilterData {
    public FilterDataProvince user_location;
    public List<FilterDataProvince> provinces;
    public List<FilterDataSection> sections;
    public List<FilterDataOrder> orders;
}
