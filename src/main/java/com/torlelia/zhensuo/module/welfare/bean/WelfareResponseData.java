package com.torlelia.zhensuo.module.welfare.bean;

import java.util.List;

/**
 * One page of a service list; offset marks the next page.
 */
public class WelfareResponseData {
    public List<WelfareItem> services;
    public String offset;
    public String info_img;
    public String coupon_desc;
    public String coupon_info_id;
    public List<TagDistribution> tag_distribution;
}
